/*
 * Plain holder for one feelings message and its identifier; ContentManager fills a list of these
 * from Feelingsmessage.json with Gson.
 */
package de.quararo.gonalf.model.content.types;

public class FeelingsContent {

	/**
	 * Gson matches JSON keys to these capitalised field names, so renaming them stops the values
	 * from loading.
	 */
	private String Identifier;
	private String Message;

	
	public String getIdentifier() {
		return Identifier;
	}

	public void setIdentifier(String identifier) {
		Identifier = identifier;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}
}
