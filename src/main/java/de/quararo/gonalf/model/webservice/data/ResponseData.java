package de.quararo.gonalf.model.webservice.data;

/**
 * Gson target for every authentication response, including the local unknown-error JSON
 * (error=true, success=false, with a reason). Flags that a response leaves out are false.
 */
public class ResponseData {

	/**
	 * gson fills these by field name, so each name must match its JSON key.
	 */
	private boolean error;
	private boolean success;
	private String reason;
	// Set by the User/Exists call
	private boolean exists;
	// Set by a successful User/Login call
	private String emailAddress;

	public boolean isSuccess() {
		return success;
	}

	public boolean isError() {
		return error;
	}

	public String getReason() {
		// A missing reason reads as "", so callers never get null.
		return reason == null ? "" : reason;
	}

	public boolean doesExist() {
		return exists;
	}

	public boolean hasEmailAddress() {
		// An address of only whitespace counts as none.
		return emailAddress != null && emailAddress.trim().length() > 0;
	}
}
