/*
 * Sets a password for a user passed in through the starting intent's "userData" extra. The entered
 * password and its confirmation must be non-empty and match. When the device is online, a
 * background task then registers the user through AuthService. On a success or error response the
 * user is marked password protected and handed back to the caller as "returnedUserData" with
 * RESULT_OK. Any other response keeps this screen open and shows the response's reason in a
 * dialog.
 */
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
import de.quararo.gonalf.fonts.GonalFonts;
import de.quararo.gonalf.helpers.AuthDialogHelper;
import de.quararo.gonalf.model.GonalFApplication;
import de.quararo.gonalf.model.user.UserData;
import de.quararo.gonalf.model.webservice.AuthService;
import de.quararo.gonalf.model.webservice.data.ResponseData;
import de.quararo.gonalf.tracking.Tracking;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class Register extends RoboActivity {

	@InjectView(R.id.register_text) private TextView mText;
	@InjectView(R.id.register_password_field) private EditText mPasswordField;
	@InjectView(R.id.register_password_field_label) private TextView mPasswordText;
	@InjectView(R.id.register_confirm_password_field) private EditText mConfirmPasswordField;
	@InjectView(R.id.register_confirm_password_field_label) private TextView mPasswordConfirmText;
	@InjectView(R.id.register_set_button) private Button mSetButton;
	/**
	 * This is the extras bundle of the starting intent. It is read for "userData" on create and
	 * reused to carry the result back.
	 */
	private Bundle mBundle;
	private Intent mIntent;
	private UserData mUser;
	private AuthService mAuthService;
	private AuthDialogHelper mAuthDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		// set up dialog
		mAuthDialog = new AuthDialogHelper(this);
		// set up authentication service
		mAuthService = new AuthService(this);
		// get intents and bundles
		mIntent = getIntent();
		mBundle = mIntent.getExtras();
		if (mBundle != null) {
			// mUser is only assigned here, so this activity has to be started with a "userData"
			// extra, as Personalise does before launching it with CHANGE_PASSWORD.
			mUser = mBundle.getParcelable("userData");
		}
		// setup button
		mSetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isPasswordValid()) {
					// Set response user password to entered password, then register entered user
					mUser.setPassword(mPasswordField.getText().toString());
					if (GonalFApplication.getInstance().isConnected()) {
						new RegisterUserAsync().execute();
					} else {
						showFailedDialog(getString(R.string.error_connection_error));
					}
				} else {
					// password checks failed
					showFailedDialog(getString(R.string.change_password_error));
				}
			}
		});
		
		mText.setTypeface(GonalFonts.getGeorgiaNormal(getAssets()));
		mPasswordText.setTypeface(GonalFonts.getGeorgiaNormal(getAssets()));
		mPasswordConfirmText.setTypeface(GonalFonts.getGeorgiaNormal(getAssets()));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Tracking.getInstance().trackPageView("/Login/Set Password");
	}
	
	private boolean isPasswordValid() {
		String password = mPasswordField.getText().toString();
		String confirmPassword = mConfirmPasswordField.getText().toString();
		// Both fields must be non-empty and equal. For example "abc"/"abc" passes, while
		// "abc"/"abd" and ""/"" both fail.
		if ((!password.equals("")) && (!confirmPassword.equals("")) && (password.equals(confirmPassword))) {
			return true;
		} else {
			return false;
		}	
	}
	
	//asynchronously register user, sending entered user object
	private class RegisterUserAsync extends AsyncTask<Void, Void, ResponseData> {
		/**
		 * Created on the UI thread in onPreExecute and dismissed in onPostExecute before the
		 * response is examined.
		 */
		ProgressDialog mDialog;

		@Override
		protected void onPreExecute() {
			//show a progress dialog
			mDialog = ProgressDialog.show(Register.this, "", getString(R.string.authentication_loading_dialog), true);
		}
		
		@Override
		protected ResponseData doInBackground(Void... params) {
			//attempt to register user and return response
			ResponseData response = mAuthService.registerUser(mUser);
			return response;
		}
		
		@Override
		protected void onPostExecute(ResponseData response) {
			//dismiss the progress dialog
			mDialog.dismiss();
			// Both a success and an error response count as registered here. Only other responses
			// fall through to the failure dialog.
			if (response.isSuccess() || response.isError()) {
				// Set app to be password protected.
				mUser.setPasswordProtected(true);
				// return the user data to calling activity
				mBundle.clear();
				// The incoming bundle is cleared and reused, so the reply carries the now
				// password-protected user under "returnedUserData". This is the key Personalise
				// reads in onActivityResult.
				mBundle.putParcelable("returnedUserData", mUser);
				mIntent.putExtras(mBundle);
				setResult(RESULT_OK, mIntent);
				finish();
			} else {
				// Show a dialog with a message based on response
				showFailedDialog(response.getReason());
			}
		}
	}
	
	private void showFailedDialog(String reason) {
		mAuthDialog.createDialog(getString(R.string.register_error_message), reason).show();
	}
}
