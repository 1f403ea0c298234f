package de.quararo.gonalf.activities.setup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.quararo.gonalf.R;
import de.quararo.gonalf.activities.Home;
import de.quararo.gonalf.activities.calendar.CalendarHome;
import de.quararo.gonalf.controller.DisplayInfoCommand;
import de.quararo.gonalf.fonts.GonalFonts;
import de.quararo.gonalf.helpers.AuthDialogHelper;
import de.quararo.gonalf.helpers.PreferenceHelper;
import de.quararo.gonalf.model.GonalFApplication;
import de.quararo.gonalf.model.contacts.UserContactsDataSource;
import de.quararo.gonalf.model.info.InfoConstants;
import de.quararo.gonalf.model.user.UserData;
import de.quararo.gonalf.model.webservice.AuthService;
import de.quararo.gonalf.tracking.Tracking;
import de.quararo.gonalf.widgets.titlebar.TitleBar;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * Screen for name, email, gender, clinic and optional password protection. It edits the app's
 * shared UserData and persists it through PreferenceHelper.
 */
public class Personalise extends RoboActivity implements View.OnClickListener, TitleBar.OnClickInfoListener {

	public static final String TAG = CalendarHome.class.getSimpleName();
	
	@InjectView(R.id.name_field) private EditText mNameField;
	@InjectView(R.id.email_field) private EditText mEmailField;
	@InjectView(R.id.personalise_change_password_button) private RelativeLayout mChangePassword;
	@InjectView(R.id.button_save) private Button mSaveButton;
	@InjectView(R.id.password_checkbox) private CheckBox mPasswordCheckBox;
	@InjectView(R.id.gender_radio_group) private RadioGroup mGenderRadioGroup;
	@InjectView(R.id.title_bar) private TitleBar mTitleBar;
	@InjectView(R.id.personalise_clinic_button) private RelativeLayout mClinicButton;
	@InjectView(R.id.personalise_clinic_button_clinic) private TextView mClinicText;
	@InjectView(R.id.personalise_heading) private TextView mHeading;
	private UserData mUser;
	private PreferenceHelper mPrefs;
	private AuthService mAuthService;
	private AuthDialogHelper mAuthDialog;
    private AlertDialog mCurrentAlert;
	
	/**
	 * Request codes that onActivityResult uses to tell results apart. Register is also started
	 * with CHANGE_PASSWORD, so its result is handled like a password change.
	 */
	public static final int CHANGE_PASSWORD = 1;
	public static final int LOGIN_EXISTING_USER = 2;
	public static final int CHANGE_CLINIC = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalise);
		//set up dialog
		mAuthDialog = new AuthDialogHelper(this);
		//set up title bar
		mTitleBar.setOnClickInfoListener(this);
		// set up username and password services
		mAuthService = new AuthService(this);
		// set up preferences
		mPrefs = new PreferenceHelper(this);
		mUser = GonalFApplication.getInstance().getUserData();
		//set up buttons
		mClinicButton.setOnClickListener(this);
		mSaveButton.setOnClickListener(this);
		mChangePassword.setOnClickListener(this);
		//When the checkbox changes check if e-mail exists	
		mPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// save current local changes to user variable
				setUserData();
				// On failure isEmailValid shows an error, and that also unticks the box. Unticking
				// calls this listener again with isChecked false, which clears protection. The
				// offline branch ends the same way.
				if (isChecked &&  isEmailValid(mUser.getUsername())) {
					if (GonalFApplication.getInstance().isConnected()) {
						new CheckUserExistsAsync().execute(); // check if username exists
					} else {
						showValidationError(getString(R.string.error_connection_error));
					}
				} else {
					//make user not password protected
					mUser.setPasswordProtected(false);
					mUser.setPassword("");
					// remove the change password button
					mChangePassword.setVisibility(View.GONE);
					// allow editing of email
					mEmailField.setEnabled(true);
				}
			}
		});
		mHeading.setTypeface(GonalFonts.getGeorgiaNormal(getAssets()));
		mClinicText.setTypeface(GonalFonts.getGeorgiaNormal(getAssets()));
		mSaveButton.setTypeface(GonalFonts.getGeorgiaNormal(getAssets()));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Tracking.getInstance().trackPageView("/Personalise");
		//set UI to reflect saved details
		mNameField.setText(mUser.getAppName());
		mEmailField.setText(mUser.getUsername());
		setSelectedGender(mUser.getGender());
		//set clinic text
		mClinicText.setText(GonalFApplication.getInstance().getContentManager().getClinicById(mUser.getChosenClinicId()).getName());
		//password protection options based on saved details
		if (mUser.isPasswordProtected()) { // show button to allow password change instead of email edit
			mChangePassword.setVisibility(View.VISIBLE);
			mEmailField.setEnabled(false);
		} else {
			// This only triggers the checkbox listener if the box was ticked, since CompoundButton
			// reports changes only.
			mPasswordCheckBox.setChecked(false);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personalise_clinic_button:
			//launch the clinic choice picker
			setUserData();
			Intent clinicIntent = new Intent();
			clinicIntent.setClass(Personalise.this, ClinicList.class);
			clinicIntent.putExtra("chosenClinicId", mUser.getChosenClinicId());
			startActivityForResult(clinicIntent, CHANGE_CLINIC);
			break;
		case R.id.button_save:
			// save userdata into object
			setUserData();
			// save userData into SharedPrefs
			mPrefs.saveUserData(mUser);
			//add clinic as contact
			saveClinicAsContact();
			//set boolean value to show that first setup run has been completed
			mPrefs.setFirstRunComplete();
			// Send user to Home page
			Intent homeIntent = new Intent();
			homeIntent.setClass(this, Home.class);
			homeIntent.putExtra("promptLogin", false);
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeIntent);
			finish();
			break;
		case R.id.personalise_change_password_button:
			// launch change password activity
			Intent changeIntent = new Intent();
			changeIntent.setClass(this, ChangePassword.class);
			// put bundle containing user
			Bundle bundle = new Bundle();
			bundle.putParcelable("userData", mUser);
			changeIntent.putExtras(bundle);
			// start activity for result since we need change to show on this screen
			startActivityForResult(changeIntent, CHANGE_PASSWORD);
			break;
		}
	}
	
	// Set user data values from UI
	private void setUserData() {
		// set user data from values in UI
		mUser.setAppName(mNameField.getText().toString());
		mUser.setUsername(mEmailField.getText().toString());
		mUser.setGender(getSelectedGender());
	}
	
	@SuppressLint("DefaultLocale") private boolean isEmailValid(String email) {
		boolean result = true;
		String validMessage;
		// An empty email gets its own message. A non-empty one must fully match
		// Patterns.EMAIL_ADDRESS. Either failure unticks the password box through
		// showValidationError.
		if (email.matches("")) {
			validMessage = getString(R.string.personalise_error_no_email);
			showValidationError(validMessage);
			result = false;
		} else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			validMessage = getString(R.string.personalise_error_invalid_email);
			showValidationError(validMessage);
			result = false;
		}
		return result;
	}
	
	// Get selected gender from UI
	private UserData.Gender getSelectedGender() {
		// Falls back to MALE when no button is checked (getCheckedRadioButtonId returns -1) or the
		// id is not one of the two.
		UserData.Gender gender = UserData.Gender.MALE;
		int genderId = mGenderRadioGroup.getCheckedRadioButtonId();
		switch (genderId) {
		case R.id.male_radio_button:
			gender = UserData.Gender.MALE;
			break;
		case R.id.female_radio_button:
			gender = UserData.Gender.FEMALE;
		}
		return gender;
	}
	
	// Set selected gender from userdata value
	private void setSelectedGender(UserData.Gender gender) {
		// gender must not be null, because equals is called on it.
		if (gender.equals(UserData.Gender.FEMALE)) {
			mGenderRadioGroup.check(R.id.female_radio_button);
		} else {
			// default to male if gender is not correctly set
			mGenderRadioGroup.check(R.id.male_radio_button);
		}
	}
	
	private void showValidationError(String errorMessage) {
		// show error alert dialog
		mAuthDialog.createDialog(null, errorMessage).show();;
		if (mPasswordCheckBox.isChecked()) {
			mPasswordCheckBox.setChecked(false);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// if successful retrieve userdata from intent from reset password screen
		if ((resultCode == RESULT_OK) && (requestCode == CHANGE_PASSWORD || requestCode == LOGIN_EXISTING_USER)) {
			Bundle extraBundle = data.getExtras();
			if (extraBundle != null) {
				mUser = extraBundle.getParcelable("returnedUserData");
				mPrefs.saveUserData(mUser);
				Log.d(TAG, "Password was changed");
				if (requestCode == CHANGE_PASSWORD) {
					showPasswordChangedConfirmAlert();
				}
			}
		} else if ((resultCode == RESULT_OK) && (requestCode == CHANGE_CLINIC)) {
			// The previous id must not be null. The contact is written only when the clinic
			// actually changed, compared ignoring case.
			String previousClinicId = mUser.getChosenClinicId();
			mUser.setChosenClinicId(data.getStringExtra("returnChosenClinicId"));
			mPrefs.saveUserData(mUser);
			//update the DB
			if (!previousClinicId.equalsIgnoreCase(mUser.getChosenClinicId())) {
				saveClinicAsContact();
			}
			
		}
	}
	
	//saves the chosen clinic into the user contact store if it is a unique entry
	protected void saveClinicAsContact() {
		UserContactsDataSource dataSource = new UserContactsDataSource(this);
		dataSource.open();
		dataSource.commitEntryIfUnique(GonalFApplication.getInstance().getContentManager().getChosenClinicAsContact());
		dataSource.close();	
	}
	
	@Override
	public void onInfoClicked() {
		//open the info dialog
		DisplayInfoCommand infoCommand = new DisplayInfoCommand(InfoConstants.PERSONALISE, this);
		infoCommand.execute();
	}
	
  //close current dialog
    private void dimissCurrentDialog() {
        // The null check makes repeated calls harmless, and clearing the field stops an old dialog
        // from being dismissed twice.
        if (mCurrentAlert != null) {
            mCurrentAlert.dismiss();
            mCurrentAlert = null;
        }
    }
	
	///////////////////////////////////////////////////////////////////////////
	//private classes													
	///////////////////////////////////////////////////////////////////////////
	private class CheckUserExistsAsync extends AsyncTask<Void, Void, Boolean> {
		ProgressDialog mDialog;
		
		@Override
		protected void onPreExecute() {
			//show a progress dialog
			mDialog = ProgressDialog.show(Personalise.this, "", getString(R.string.authentication_loading_dialog), true);
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			//try contacting the web service
			boolean userExists = mAuthService.doesUserExist(mUser);
			return userExists;
		}
		
		@Override
		protected void onPostExecute(Boolean userExists) {
			// Passing mUser as "userData" makes Login return a result here instead of opening
			// Home.
			Intent intent = new Intent();
			// save variables into bundle
			Bundle bundle = new Bundle();
			bundle.putParcelable("userData", mUser);
			intent.putExtras(bundle);
			//dismiss the progress dialog
			mDialog.dismiss();
			if (userExists) { // activate login intent
				// use request code of 2 for login activity result
				intent.setClass(Personalise.this, Login.class);
				startActivityForResult(intent, LOGIN_EXISTING_USER);
			} else { // pass to password set activity
				// use request code of 1 for register activity result
				intent.setClass(Personalise.this, Register.class);
				startActivityForResult(intent, CHANGE_PASSWORD);
			}
		}	
	}
	
    /**
     * The current alert is dismissed first so that mCurrentAlert only ever tracks one dialog.
     */
    public void showPasswordChangedConfirmAlert() {
        dimissCurrentDialog();
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getResources().getString(R.string.alert_password_changed_title));
        alert.setMessage(getResources().getString(R.string.alert_password_changed_message));
        alert.setPositiveButton(getResources().getString(R.string.alert_password_changed_confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dimissCurrentDialog();
            }
        });
        mCurrentAlert = alert.show();
    }
	
}
