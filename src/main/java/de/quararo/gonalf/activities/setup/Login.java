package de.quararo.gonalf.activities.setup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import de.quararo.gonalf.R;
import de.quararo.gonalf.activities.Home;
import de.quararo.gonalf.fonts.GonalFonts;
import de.quararo.gonalf.helpers.AuthDialogHelper;
import de.quararo.gonalf.model.GonalFApplication;
import de.quararo.gonalf.model.user.UserData;
import de.quararo.gonalf.model.webservice.AuthService;
import de.quararo.gonalf.model.webservice.data.ResponseData;
import de.quararo.gonalf.tracking.Tracking;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * Asks for the password of an existing account. Started with a "userData" extra, it returns the
 * user to the caller as a result. Started without extras, it uses the app's stored user and then
 * opens Home.
 */
public class Login extends RoboActivity implements View.OnClickListener {

	@InjectView(R.id.login_email_text_label) private TextView mEmailLabel;
	@InjectView(R.id.login_password_field_label) private TextView mPasswordLabel;
	@InjectView(R.id.login_text) private TextView mLoginText;
	@InjectView(R.id.login_button) private Button mLoginButton;
	@InjectView(R.id.login_forgot_password_button) private Button mForgotPasswordButton;
	@InjectView(R.id.login_password_field) private EditText mPasswordField;
	@InjectView(R.id.login_email_text) private TextView mEmailText;
	private Bundle mBundle;
	private Intent mIntent;
	private UserData mUser;
	private AuthService mAuthService;
	private AuthDialogHelper mAuthDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// set up dialog
		mAuthDialog = new AuthDialogHelper(this);
		// set up buttons
		mLoginButton.setOnClickListener(this);
		mForgotPasswordButton.setOnClickListener(this);
		// set up service
		mAuthService = new AuthService(this);
		// Get the Intent that started this activity and retrieve any bundle data
		mIntent = getIntent();
		mBundle = mIntent.getExtras();
		// Whether a bundle is present decides two things: where the user comes from here, and how
		// loginSucceeds leaves (returning a result or starting Home).
		if (mBundle != null) {
			mUser = mBundle.getParcelable("userData");
		} else {
			mUser = GonalFApplication.getInstance().getUserData();
		}
		mLoginText.setTypeface(GonalFonts.getGeorgiaNormal(getAssets()));
		mEmailLabel.setTypeface(GonalFonts.getGeorgiaNormal(getAssets()));
		mPasswordLabel.setTypeface(GonalFonts.getGeorgiaNormal(getAssets()));
		mLoginButton.setTypeface(GonalFonts.getGeorgiaItalic(getAssets()));
		mForgotPasswordButton.setTypeface(GonalFonts.getGeorgiaItalic(getAssets()));
		mEmailText.setText(mUser.getUsername());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Tracking.getInstance().trackPageView("/Login");
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.login_button:
			if (GonalFApplication.getInstance().isConnected()) {
				// The entered password goes onto the user before the request so that attemptLogin
				// sends it.
				mUser.setPassword(mPasswordField.getText().toString());
				new LoginUserAsync().execute();
			} else {
				// offline login with local comparison of password
				if (mPasswordField.getText().toString().equals(mUser.getPassword())) {
					loginSucceeds();
				} else {
					showFailedDialog(getString(R.string.error_connection_error));
				}
			}
			break;
		case R.id.login_forgot_password_button:
			if (GonalFApplication.getInstance().isConnected()) {
				new ResetPasswordAsync().execute();
			} else {
				showFailedDialog(getString(R.string.error_connection_error));
			}
			break;
		}
	}

	/**
	 * There are two exits. A caller that passed a bundle gets the user back under
	 * "returnedUserData" with RESULT_OK. Otherwise the starting intent is reused to open Home.
	 */
	private void loginSucceeds() {
		// If this activity was opened with a bundle, return the user data to calling activity
		if (mBundle != null) {
			// Clearing drops the incoming "userData" so only the returned key goes back to the
			// caller.
			mBundle.clear();
			mBundle.putParcelable("returnedUserData", mUser);
			mIntent.putExtras(mBundle);
			setResult(RESULT_OK, mIntent);
			finish();
		} else {
			// otherwise go to home screen
			mIntent.putExtra("promptLogin", false);
			mIntent.setClass(Login.this, Home.class);
			// CLEAR_TOP reuses a Home already on the stack and removes the activities above it,
			// instead of stacking another Home.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mIntent);
			finish();
		}
	}
	
	//asynchronously try to login
	private class LoginUserAsync extends AsyncTask<Void, Void, ResponseData> {
		ProgressDialog mDialog;

		@Override
		protected void onPreExecute() {
			//show a progress dialog
			mDialog = ProgressDialog.show(Login.this, "", getString(R.string.authentication_loading_dialog), true);
		}
		
		@Override
		protected ResponseData doInBackground(Void... params) {
			//attempt to authenticate user and return response
			ResponseData response = mAuthService.attemptLogin(mUser);
			return response;
		}
		
		@Override
		protected void onPostExecute(ResponseData response) {
			//dismiss the progress dialog
			mDialog.dismiss();
			// A response carrying an email address counts as a successful login. Any other
			// response shows its reason.
			if (response.hasEmailAddress()) {
				// Set app to be password protected.
				mUser.setPasswordProtected(true);
				loginSucceeds();
			} else {
				// Show a dialog with a message based on response
			    showFailedDialog(response.getReason());
			}
		}
	}
	
	//asynchronously attempt to reset password when one is forgotten
	private class ResetPasswordAsync extends AsyncTask<Void, Void, ResponseData> {
		ProgressDialog mDialog;
		
		@Override
		protected void onPreExecute() {
			//show a progress dialog
			mDialog = ProgressDialog.show(Login.this, "", getString(R.string.authentication_loading_dialog), true);
		}
		
		@Override
		protected ResponseData doInBackground(Void... params) {
			// attempt to send reset password link to email address and return response
			ResponseData response = mAuthService.sendPasswordResetEmail(mUser);
			return response;
		}
		
		@Override
		protected void onPostExecute(ResponseData response) {
			// dismiss the progress dialog
			mDialog.dismiss();
			// Both success and error responses show the reset confirmation. Only other outcomes
			// show the response's reason.
			if (response.isSuccess() || response.isError()) {
				showResetSuccessDialog();
			} else {
				// show a dialog with message based on response
				showFailedDialog(response.getReason());
			}
		}
	}
	
	private void showFailedDialog(String reason) {
		mAuthDialog.createDialog(getString(R.string.login_failed_title), reason).show();
	}
	
	private void showResetSuccessDialog() {
		mAuthDialog.createDialog(getString(R.string.login_forgot_password_title),
								getString(R.string.login_forgot_password_success)).show();
	}
}
