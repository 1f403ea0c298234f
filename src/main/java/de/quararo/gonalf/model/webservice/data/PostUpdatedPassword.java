/*
 * Request body for the password update call. Gson serializes its four fields by name, and the
 * user's current password becomes oldPassword. The fields are set once in the constructor and are
 * only read afterwards.
 */
package de.quararo.gonalf.model.webservice.data;

import de.quararo.gonalf.model.user.UserData;
import de.quararo.gonalf.model.webservice.AuthService;

public class PostUpdatedPassword{
	
	/**
	 * This is filled from AuthService, so the body carries the same app id as the other requests.
	 */
	private String appId = AuthService.APP_ID;
	private String username;
	private String oldPassword;
	private String newPassword;

	public PostUpdatedPassword(UserData user, String newPassword){
		username = user.getUsername();
		oldPassword = user.getPassword();
		this.newPassword = newPassword;
	}
	
	public String getAppId() {
		return appId;
	}

	public String getUsername(){
		return username;
	}
	
	public String getOldPassword(){
		return oldPassword;
	}
	
	public String getnewPassword(){
		return newPassword;
	}
	
}
