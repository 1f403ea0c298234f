// A stand-in for the tracker of the Google Analytics SDK for Android v1, which no registry serves;
// it sends nothing and only logs what it is given.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {

	private static final String TAG = "GoogleAnalyticsTracker";
	private static GoogleAnalyticsTracker sInstance;

	public static synchronized GoogleAnalyticsTracker getInstance() {
		if (sInstance == null) {
			sInstance = new GoogleAnalyticsTracker();
		}
		return sInstance;
	}

	/**
	 * Context is ignored; the SDK dispatches every dispatchPeriod seconds.
	 */
	public void startNewSession(String accountId, int dispatchPeriod, Context context) {
		Log.d(TAG, "startNewSession " + accountId + ", dispatch period " + dispatchPeriod);
	}

	public void setDebug(boolean debug) {
		Log.d(TAG, "setDebug " + debug);
	}

	public void trackPageView(String pageUrl) {
		Log.d(TAG, "trackPageView " + pageUrl);
	}

	public void trackEvent(String category, String action, String label, int value) {
		Log.d(TAG, "trackEvent " + category + ", " + action + ", " + label + ", " + value);
	}

	public void stopSession() {
		Log.d(TAG, "stopSession");
	}
}
