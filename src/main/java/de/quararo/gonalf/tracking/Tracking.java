/*
 * A single shared tracker that logs page views and events to Logcat and forwards them to Google
 * Analytics. getInstance returns the lazily created instance. startTracking must run before
 * anything reaches Analytics, because each send checks mTracker and only logs while it is null.
 * killTracking stops the session and clears the tracker, after which startTracking can open a new
 * one. Page paths come from the PAGE_ constants, and those ending in a slash get a name appended.
 */
package de.quararo.gonalf.tracking;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import de.quararo.gonalf.model.GonalFApplication;

public class Tracking {

    /**
     * These paths are sent to Analytics exactly as written, spaces and capitals included.
     */
    public static final String PAGE_HOME = "/Home";
    public static final String PAGE_MY_CLINIC = "/My CLinic";
    public static final String PAGE_MY_DIARY = "/My Diary";
    public static final String PAGE_PERSONALISE = "/Personalise";
    public static final String PAGE_SUPPORT_AND_GUIDANCE = "/Support & Guidance";

    public static final String PAGE_LOGIN = "/Login";
    public static final String PAGE_LOGIN_SET_PASSWORD = "/Login/Set Password";
    public static final String PAGE_LOGIN_CHANGE_PASSWORD = "/Login/Change Password";

    /**
     * Prefixes ending in a slash take a name appended by the helper methods. For example, clinic
     * "X" passed to trackViewClinicPage gives "/My Clinic/View/X".
     */
    public static final String PAGE_MY_CLINIC_SET = "/My Clinic/Set/";
    public static final String PAGE_MY_CLINIC_VIEW = "/My Clinic/View/";
    public static final String PAGE_MY_CLINIC_INFO = "/My Clinic/Info";
    public static final String PAGE_MY_CLINIC_NOTES = "/My CLinic/Notes";

    public static final String PAGE_MY_DIARY_CALENDAR = "/My Diary/Calendar";
    public static final String PAGE_MY_DIARY_CALENDAR_EVENTS_AND_REMINDERS_VIEW = "/My Diary/Calendar/Events & Reminders View";
    public static final String PAGE_MY_DIARY_CALENDAR_EVENT_AND_REMINDER_DAY_VIEW = "/My Diary/Calendar/Event & Reminder Day View";
    public static final String PAGE_MY_DIARY_CALENDAR_EVENT_AND_REMINDER_LIST_VIEW = "/My Diary/Calendar/Event & Reminder List View";
    public static final String PAGE_MY_DIARY_CALENDAR_EVENT_CREATE_AND_MODIFY = "/My Diary/Calendar/Event Create & Modify";
    public static final String PAGE_MY_DIARY_CALENDAR_REMINDER_CREATE_AND_MODIFY = "/My Diary/Calendar/Reminder Create & Modify";
    public static final String PAGE_MY_DIARY_CALENDAR_INFO = "/My Diary/Calendar/Info";

    public static final String PAGE_MY_DIARY_FEELINGS_PREVIOUS_FEELINGS = "/My Diary/Feelings/Previous Feelings";
    public static final String PAGE_MY_DIARY_FEELINGS_FEELINGS_MESSAGE = "/My Diary/Feelings/Feelings Message";
    public static final String PAGE_MY_DIARY_FEELINGS_TODAY_FEELINGS = "/My Diary/Feelings/Today Feelings";

    public static final String PAGE_MY_DIARY_CONTACTS = "/My Diary/Contacts";
    public static final String PAGE_MY_DIARY_CONTACTS_CONTACT_DETAIL = "/My Diary/Contacts/Contact Detail";
    public static final String PAGE_MY_DIARY_CONTACTS_CONTACT_CREATE_AND_MODIFY = "/My Diary/Contacts/Contact Create & Modify";
    public static final String PAGE_MY_DIARY_INFO = "/My Diary/Info";

    public static final String PAGE_PERSONALISE_INFO = "/Personalise/Info";
    public static final String PAGE_PERSONALISE_MY_CLINICS = "/Personalise/My Clinics";

    public static final String PAGE_SUPPORT_AND_GUIDANCE_VIDEOS = "/Support & Guidance/Videos";
    public static final String PAGE_SUPPORT_AND_GUIDANCE_INFO = "/Support & Guidance/Info";
    public static final String PAGE_SUPPORT_AND_GUIDANCE_SIDE_EFFECTS_INFO = "/Support & Guidance/Side Effects/Info";
    public static final String PAGE_SUPPORT_AND_GUIDANCE_FAQ = "/Support & Guidance/FAQ";
    public static final String PAGE_SUPPORT_AND_GUIDANCE_SIDE_EFFECTS = "/Support & Guidance/Side Effects";
    public static final String PAGE_SUPPORT_AND_GUIDANCE_SIDE_EFFECT_ = "/Support & Guidance/Side Effect/";
    public static final String PAGE_SUPPORT_AND_GUIDANCE_VIDEO_ = "/Support & Guidance/Video/";

    public static final String TAG = Tracking.class.getSimpleName();

    private static Tracking instance;

    private GoogleAnalyticsTracker mTracker;
    /**
     * The test id is used for every build except a signed release, as chosen in startTracking.
     */
    private String TEST_APP_ID = "YOUR_TEST_TRACKING_ID";
    private String APP_ID = "YOUR_TRACKING_ID";
    /**
     * This is set in startTracking from the FLAG_DEBUGGABLE bit and passed to the tracker's
     * setDebug.
     */
    private boolean mDebugMode;

    /**
     * The title is appended raw, so two videos with the same title share one page path.
     */
    public void trackPlayVideo(String title) {
        trackPageView(PAGE_SUPPORT_AND_GUIDANCE_VIDEO_ + title);

    }

    public void trackSideEffectPage(String title) {
        trackPageView(PAGE_SUPPORT_AND_GUIDANCE_SIDE_EFFECT_ + title);
    }

    public void trackViewClinicPage(String clinic) {
        trackPageView(PAGE_MY_CLINIC_VIEW + clinic);
    }

    public void trackViewSetClinic(String clinic) {
        trackPageView(PAGE_MY_CLINIC_SET + clinic);
    }

    /**
     * The page is always logged, even before startTracking or after killTracking. Only the
     * Analytics call needs a live tracker.
     */
    public void trackPageView(String tag) {

        Log.d(TAG, "TRACKING:PAGE:" + tag);

        if (this.mTracker != null) {
            mTracker.trackPageView(tag);
        }
    }

    /**
     * Logs the event, then sends category, action, label and value when a tracker exists. The
     * value is sent but left out of the log line.
     */
    private void pushTrackEvent(String category, String action, String label, int value) {

        Log.d(TAG, "TRACKING:EVENT:" + category + " - " + action + " : " + label);

        if (mTracker != null) {
            mTracker.trackEvent(category, action, label, value);
        }

    }

    /**
     * Clearing mTracker lets a later startTracking open a fresh session. A second call does
     * nothing, because the tracker is already null.
     */
    public void killTracking() {

        if (mTracker != null) {
            mTracker.stopSession();
            mTracker = null;
        }
    }

    /**
     * Only the first call after creation or after killTracking starts a session. Later calls still
     * refresh mDebugMode but do not pass it on to the tracker. The application context is used so
     * the session does not hold the caller's context.
     */
    public void startTracking(Context context) {

        Context ctx = context.getApplicationContext();
        // The masked flag bit is non-zero only when the app is built as debuggable.
        mDebugMode = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

        if (this.mTracker == null) {

            this.mTracker = GoogleAnalyticsTracker.getInstance();

            // Only SIGNED_RELEASE uses the live id, and any other ReleaseType uses the test id.
            if (GonalFApplication.RELEASE_MODE == GonalFApplication.ReleaseType.SIGNED_RELEASE) {
                // 10 is the tracker's dispatch period.
                this.mTracker.startNewSession(APP_ID, 10, ctx);
            } else {
                this.mTracker.startNewSession(TEST_APP_ID, 10, ctx);
            }

            this.mTracker.setDebug(mDebugMode);
        }

    }

    /**
     * The method is synchronized so concurrent first calls cannot create two instances. The other
     * methods have no such guard.
     */
    public static synchronized Tracking getInstance() {

        if (instance == null) {
            instance = new Tracking();
        }

        return instance;
    }

}
