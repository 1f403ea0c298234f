/*
 * Stores user settings, per-clinic notes, a first-run flag and an app-open counter in the private
 * SharedPreferences file "settings". getSavedUserData and saveUserData map UserData fields to keys
 * one for one. Both fill in a default clinic from the application's content manager when none is
 * chosen, so that default only applies once clinic content is loaded. Every write goes through an
 * editor and commit(), which writes synchronously.
 */
package de.quararo.gonalf.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import de.quararo.gonalf.model.GonalFApplication;
import de.quararo.gonalf.model.user.UserData;

public class PreferenceHelper {

	private static final String PREFS = "settings";

	/**
	 * These strings are the keys on disk. Renaming one leaves earlier saved values under the old
	 * key, where they are no longer read.
	 */
	private static final String APP_NAME = "appName";
	private static final String USERNAME = "username";
	private static final String PASSWORD = "password";
	private static final String PASSWORD_PROTECTED = "password_protected";
	private static final String FIRST_CALENDAR_USE = "first_calendar_use";
	private static final String GENDER = "gender";
	private static final String CLINIC_ID = "clinid_id";
	private static final String FIRST_RUN = "firstRun";
	/**
	 * This is a prefix. A note's key is the prefix plus the clinic id, e.g. clinic id "abc" gives
	 * "clinic_note_abc".
	 */
	private static final String CLINIC_NOTE = "clinic_note_";
	private static final String OPEN_COUNT = "open_count";
	
	private SharedPreferences mPrefs;

	public PreferenceHelper(Context context) {
		mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
	
	public UserData getSavedUserData() {
		UserData rv = new UserData();

		rv.setAppName(mPrefs.getString(APP_NAME, ""));
		rv.setUsername(mPrefs.getString(USERNAME, ""));
		rv.setPassword(mPrefs.getString(PASSWORD, ""));
		rv.setPasswordProtected(mPrefs.getBoolean(PASSWORD_PROTECTED, false));
		rv.setFirstCalendarUse(mPrefs.getBoolean(FIRST_CALENDAR_USE, true));
		// valueOf throws IllegalArgumentException if the stored string matches no Gender constant.
		// Only Gender.name() output should be saved here.
		rv.setGender(UserData.Gender.valueOf(mPrefs.getString(GENDER, "FEMALE")));
		// "-" marks that no clinic is chosen, which ensureDefaultClinic may replace.
		rv.setChosenClinicId(mPrefs.getString(CLINIC_ID, "-"));

		ensureDefaultClinic(rv);
		
		return rv;
	}
	
	// If a clinic has not yet been set, selects the first clinic available
	private void ensureDefaultClinic(UserData userData) {
		// The id is replaced only when it is "-" and the clinic list is non-empty. With no
		// clinics, it stays "-".
		if (userData.getChosenClinicId().equals("-") && GonalFApplication.getInstance().getContentManager().getClinicContent().size() > 0)
			userData.setChosenClinicId(GonalFApplication.getInstance().getContentManager().getClinicContent().get(0).getIdentifier());
	}

	public void saveUserData(UserData userData) {
		// Changes are written away in blocks
		SharedPreferences.Editor editor = mPrefs.edit();

		editor.putString(APP_NAME, userData.getAppName());
		editor.putString(USERNAME, userData.getUsername());
		editor.putString(PASSWORD, userData.getPassword());
		editor.putBoolean(PASSWORD_PROTECTED, userData.isPasswordProtected());
		editor.putBoolean(FIRST_CALENDAR_USE, userData.isFirstCalendarUse());
		editor.putString(GENDER, userData.getGender().name());
		
		// This changes the caller's UserData object as well, so after saving it holds the default
		// clinic id.
		ensureDefaultClinic(userData);
		editor.putString(CLINIC_ID, userData.getChosenClinicId());

		// Commit the edits!
		editor.commit();

		return;
	}
	
	public boolean isFirstRun() {
		return mPrefs.getBoolean(FIRST_RUN, true);
	}
	
	public void setFirstRunComplete() {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(FIRST_RUN, false);
		editor.commit();
	}
	
	public void saveNoteForClinic(String clinicId, String notes) {
    	// Changes are written away in blocks
		SharedPreferences.Editor editor = mPrefs.edit();

		editor.putString(CLINIC_NOTE + clinicId, notes);

		editor.commit();
	}
	
	/**
	 * Returns "" when no note was ever saved for this clinic.
	 */
	public String getNoteForClinic(String clinicId) {
    	return mPrefs.getString(CLINIC_NOTE+clinicId, "");
    }
	
	public void incrementOpenCount() {
		// The counter starts at 0 when nothing is stored, so the first call stores 1.
		int counter = mPrefs.getInt(OPEN_COUNT, 0);
		counter++;
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putInt(OPEN_COUNT, counter);
		editor.commit();
	}
	
	public int getOpenCount() {
		return mPrefs.getInt(OPEN_COUNT, 0);
	}
}
