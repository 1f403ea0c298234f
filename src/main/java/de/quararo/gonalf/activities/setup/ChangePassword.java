/*
 * Lets a user change their password. The screen shows the user's name and checks that the new and
 * confirm fields match. It then runs ChangePasswordAsync, which sends the user (holding the old
 * password) and the new password to AuthService off the main thread. The UserData arrives as the
 * "userData" extra and goes back to the caller as "returnedUserData" with RESULT_OK, carrying the
 * new password. On any failure the screen stays open and shows a dialog.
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

public class ChangePassword extends RoboActivity
{
	@InjectView(R.id.change_password_text) private TextView mChangePasswordText;
	@InjectView(R.id.change_password_email_text) private TextView mEmailText;
	@InjectView(R.id.change_password_email_label) private TextView mEmailLabel;
	@InjectView(R.id.change_password_old_label) private TextView mOldLabel;
	@InjectView(R.id.change_password_old_field) private EditText mOldPasswordEdit;
	@InjectView(R.id.change_password_new_label) private TextView mNewLabel;
	@InjectView(R.id.change_password_new_field) private EditText mNewPasswordEdit;
	@InjectView(R.id.change_password_confirm_label) private TextView mConfirmLabel;
	@InjectView(R.id.change_password_confirm_field) private EditText mConfirmPasswordEdit;
	@InjectView(R.id.change_password_submit_button) private Button mSubmitButton;
	/**
	 * User from the launching intent; its password field holds the old password while the request
	 * runs and the new one after success.
	 */
	private UserData mUser;
	/**
	 * Set on submit and read later by the background task and onPostExecute, so it must be
	 * assigned before the task is started.
	 */
	private String mNewPassword;
	private AuthService mAuthService;
	private AuthDialogHelper mAuthDialog;
	/**
	 * Kept with mIntent so onPostExecute can reuse the launching intent and its extras bundle as
	 * the result.
	 */
	private Bundle mBundle;
	private Intent mIntent;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		
		mAuthDialog = new AuthDialogHelper(this);
		mAuthService = new AuthService(this);
		mIntent = this.getIntent();
		mBundle = mIntent.getExtras();
		if (mBundle != null){
			// The email text below calls mUser.getUsername(), so callers must pass this extra.
			mUser = mBundle.getParcelable("userData");
		}
		
		mEmailText.setText(mUser.getUsername());
		
		mSubmitButton.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				mNewPassword = mNewPasswordEdit.getText().toString();
				String confirmPassword = mConfirmPasswordEdit.getText().toString();
				
				if (mNewPassword.equals(confirmPassword)) {
					// The old password travels inside mUser, while the new one goes separately as
					// mNewPassword.
					mUser.setPassword(mOldPasswordEdit.getText().toString());			
					new ChangePasswordAsync().execute();
				}
				else
				{
					// On a mismatch, the connection error is shown when the device is offline;
					// otherwise the change-password error is shown.
					if (!GonalFApplication.getInstance().isConnected()) {
						showFailedDialog(ChangePassword.this.getString(R.string.error_connection_error)); 
					} else {
						showFailedDialog(ChangePassword.this.getString(R.string.change_password_error)); 
					}
				}
			}
		});
		
		mChangePasswordText.setTypeface(GonalFonts.getGeorgiaNormal(this.getAssets()));
		mEmailLabel.setTypeface(GonalFonts.getGeorgiaNormal(this.getAssets()));
		mOldLabel.setTypeface(GonalFonts.getGeorgiaNormal(this.getAssets()));
		mNewLabel.setTypeface(GonalFonts.getGeorgiaNormal(this.getAssets()));
		mConfirmLabel.setTypeface(GonalFonts.getGeorgiaNormal(this.getAssets()));
		mSubmitButton.setTypeface(GonalFonts.getGeorgiaNormal(this.getAssets()));
	} // end of method onCreate
	
	@Override
    protected void onResume() {
		super.onResume();
		Tracking.getInstance().trackPageView("/Login/Change Password");
	}

	private void showFailedDialog(String reason)
	{
		mAuthDialog.createDialog(getString(R.string.change_password_error_title), reason).show();
	}
	
	/**
	 * Shows a modal progress dialog, then calls the web service in doInBackground. Back on the
	 * main thread it either returns the updated user or shows the failure reason.
	 */
	private class ChangePasswordAsync extends AsyncTask<Void, Void, ResponseData>
	{
		ProgressDialog mDialog;
		
		@Override
		protected void onPreExecute() {		
			mDialog = ProgressDialog.show(ChangePassword.this, "", ChangePassword.this.getString(R.string.authentication_loading_dialog), true);
		}

		@Override
		protected ResponseData doInBackground(Void... params) {		
			return mAuthService.updatePasswordforUser(mUser, mNewPassword);
		}
			

		@Override
		protected void onPostExecute(ResponseData response) {
			mDialog.dismiss();
			// A response counts as success only if isSuccess is true and isError is false.
			if(response.isSuccess() && !response.isError())
			{
				mUser.setPassword(mNewPassword);
				// Clearing drops the incoming "userData" extra, so the caller gets only
				// "returnedUserData", which now holds the new password.
				mBundle.clear();
				mBundle.putParcelable("returnedUserData", mUser);
				mIntent.putExtras(mBundle);
				ChangePassword.this.setResult(RESULT_OK, mIntent);
				ChangePassword.this.finish();
			}
			else
			{
				showFailedDialog(response.getReason());
			}
		}

	} // end of class ChangePasswordAsync

} // end of activity ChangePassword
