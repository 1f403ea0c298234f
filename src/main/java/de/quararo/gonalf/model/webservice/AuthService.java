/*
 * A client for the remote authentication service. Each method builds an endpoint URL under
 * BASE_URL and sends the request through the inherited getJson or postJson. The JSON reply is then
 * parsed with the shared gson into ResponseData. doesUserExist uses a GET with query parameters.
 * Registration, login, the password reset email and the password update each POST a JSON body
 * built from the user.
 */
package de.quararo.gonalf.model.webservice;

import android.content.Context;
import android.net.Uri;

import de.quararo.gonalf.model.user.UserData;
import de.quararo.gonalf.model.webservice.data.PostData;
import de.quararo.gonalf.model.webservice.data.PostUpdatedPassword;
import de.quararo.gonalf.model.webservice.data.ResponseData;

public class AuthService extends Webservice{
	
	public final static String BASE_URL = "https://secureservices01.authhost.example/authentication/53";
	/**
	 * This id is sent with the existence check as the appId query parameter and inside the
	 * PostUpdatedPassword body.
	 */
	public final static String APP_ID = "YOUR_APP_ID";
	
	public AuthService(Context context){
		super(context);
	}
	
	public boolean doesUserExist(UserData user){
		// The username is URL encoded, so characters like & or spaces stay part of its value.
		String requestUrl = String.format("%s/User/Exists?username=%s&appId=%s", BASE_URL, Uri.encode(user.getUsername()), APP_ID);
		
		String jsonResponse = getJson(requestUrl);
		ResponseData response = gson.fromJson(jsonResponse, ResponseData.class);
		
		// The answer is taken entirely from the parsed reply's doesExist.
		return response.doesExist();
	}
	
	public ResponseData registerUser(UserData user){
		String requestUrl = BASE_URL + "/User/Register";
		// The user is wrapped in PostData for the body. Login and the reset email send the same
		// body shape to their own endpoints.
		String requestPostData = gson.toJson(new PostData(user));
		
		String jsonResponse = postJson(requestUrl, requestPostData);
		return gson.fromJson(jsonResponse, ResponseData.class);
	}
	
	public ResponseData attemptLogin(UserData user){
		String requestUrl = BASE_URL + "/User/Login";
		String requestPostData = gson.toJson(new PostData(user));
		
		String jsonResponse = postJson(requestUrl, requestPostData);
		return gson.fromJson(jsonResponse, ResponseData.class);
	}
	
	public ResponseData sendPasswordResetEmail(UserData user){
		String requestUrl = BASE_URL + "/User/ResetPasswordEmail";
		String requestPostData = gson.toJson(new PostData(user));
		
		String jsonResponse = postJson(requestUrl, requestPostData);
		return gson.fromJson(jsonResponse, ResponseData.class);
	}

	public ResponseData updatePasswordforUser(UserData user, String newPassword){
		String requestUrl = BASE_URL + "/User/UpdatePassword";
		// The user's current password goes out as oldPassword alongside newPassword. The passed
		// user must therefore still hold the old password when this is called.
		String requestPostData = gson.toJson(new PostUpdatedPassword(user, newPassword));
		
		String jsonResponse = postJson(requestUrl, requestPostData);
		return gson.fromJson(jsonResponse, ResponseData.class);
	}
}
