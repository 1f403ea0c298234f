package de.quararo.gonalf.model.webservice.data;

import de.quararo.gonalf.model.user.UserData;
import de.quararo.gonalf.model.webservice.AuthService;

/**
 * JSON body for the register, login and password reset calls; gson serialises these field names
 * as they are.
 */
public class PostData {

	/**
	 * gson writes these field names as the JSON keys, so renaming a field changes the request.
	 */
	private String appId = AuthService.APP_ID;
	private String username;
	private String password;

	public PostData(UserData user) {
		username = user.getUsername();
		password = user.getPassword();
	}
}
