/*
 * Holds process-wide state for the app. onCreate stores the instance in a static field for
 * getInstance(), builds the preference helper, calendar session and content manager, and then
 * starts a background task. That task copies bundled JSON assets to disk and downloads fresh JSON
 * data when a network is up. getInstance() returns null, and the getters have nothing to return,
 * until onCreate has run.
 */
package de.quararo.gonalf.model;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import de.quararo.gonalf.helpers.FileHelper;
import de.quararo.gonalf.helpers.PreferenceHelper;
import de.quararo.gonalf.model.calendar.CalendarSession;
import de.quararo.gonalf.model.content.ContentManager;
import de.quararo.gonalf.model.user.UserData;
import de.quararo.gonalf.model.webservice.FileDownloadService;

public class GonalFApplication extends Application {

	public static final String TAG = GonalFApplication.class.getSimpleName();
	public enum ReleaseType {
		DEBUG, SIGNED_RELEASE
	}

	public static final ReleaseType RELEASE_MODE = ReleaseType.SIGNED_RELEASE;
	public static final Boolean ADD_MERCK_TO_CONTACTS_AUTO = false;
	public static final Boolean SHOW_SURVEY = false;


	private PreferenceHelper mPrefs;

	private CalendarSession calendarSession;

	private ContentManager contentManager;

	/**
	 * Set in onCreate; GonalFSQLiteHelper reaches the content manager through this field when it
	 * seeds its tables.
	 */
	private static GonalFApplication _singleton;

	public static GonalFApplication getInstance() {
		return _singleton;
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		_singleton = this;

		mPrefs = new PreferenceHelper(this);

		calendarSession = new CalendarSession();
		// GonalFSQLiteHelper.onCreate reads its default contact content from this manager through
		// getInstance().
		contentManager = new ContentManager(this);

		new setupContentFilesAsync(this).execute();

	}

	public CalendarSession getCalendarSession() {
		return calendarSession;
	}

	public UserData getUserData() {
		return mPrefs.getSavedUserData();
	}

	public ContentManager getContentManager() {
		return contentManager;

	}
	public void incrementOpenCount() {
		mPrefs.incrementOpenCount();
	}

	public int getOpenCount() {
		return mPrefs.getOpenCount();
	}

	/**
	 * Inner AsyncTask. The asset copy always runs first, and the download runs only when
	 * isConnected() reports a live network.
	 */
	private class setupContentFilesAsync extends AsyncTask<Void, Void, Void> {
		private Context context;

		public setupContentFilesAsync(Context context) {
			this.context = context;
		}

		@Override
		protected Void doInBackground(Void... params) {
			FileHelper fileHelper = new FileHelper(context);
			fileHelper.copyJsonAssetsToDisk();
			if (isConnected()) {
				FileDownloadService downloadService = new FileDownloadService(context);
				downloadService.downloadJsonData();
			}
			return null;
		}
	}

	/**
	 * True only when an active network exists and reports itself connected; a null active network
	 * counts as offline.
	 */
	public boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService( Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}
}
