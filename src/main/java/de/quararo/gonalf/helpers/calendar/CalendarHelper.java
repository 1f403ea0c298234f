/*
 * Reads, adds and deletes events in the device calendar through the Android calendar content
 * provider, choosing on each call between the CalendarContract API (API level 14 and up) and raw
 * content URIs with literal column names for older releases. Each public entry point asks isICS()
 * and forwards to the matching private variant, so callers make no version checks themselves.
 * getCalendarInfo yields id and name pairs that showCalendarPicker lists in the same order, and
 * the event id that addEvent returns is the value deleteCalendarEvent takes.
 */
package de.quararo.gonalf.helpers.calendar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.util.Log;

import java.util.ArrayList;
import java.util.TimeZone;

public class CalendarHelper {

	// A container class to store information about a calendar such its ID
	// and name.
	public static class CalendarInfo {
		public long calendarId;
		public String name;
	}

	/**
	 * Column positions within EVENT_PROJECTION; getCalendarInfoICS reads the cursor by these
	 * indices, so they must follow the array order below.
	 */
	private static final int PROJECTION_ID_INDEX = 0;
	private static final int PROJECTION_ACCOUNT_NAME_INDEX = 1;
	private static final int PROJECTION_DISPLAY_NAME_INDEX = 2;
	private static final int PROJECTION_NAME_INDEX = 3;

	public static final String TAG = CalendarHelper.class.getSimpleName();
	/**
	 * Projection for the Calendars table query in getCalendarInfoICS; reordering it changes what
	 * the PROJECTION_*_INDEX constants point at.
	 */
	public static final String[] EVENT_PROJECTION = new String[] {
			CalendarContract.Calendars._ID, // 0
			CalendarContract.Calendars.ACCOUNT_NAME, // 1
			CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, // 2
			CalendarContract.Calendars.NAME // 3
	};

	/**
	 * Returns one CalendarInfo per calendar row the provider exposes, or an empty list when there
	 * is none.
	 */
	public static ArrayList<CalendarInfo> getCalendarInfo(Activity activity) {
		return isICS() ? getCalendarInfoICS(activity)
				: getCalendarInfoFroyo(activity);
	}

	/**
	 * Build.VERSION.SDK holds the API level as a string, so it is parsed before being compared
	 * with 14 (ICE_CREAM_SANDWICH).
	 */
	private static boolean isICS() {
		return Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	/**
	 * Returns the count of rows the provider deleted, so 0 means no event with that id was
	 * removed.
	 */
	public static int deleteCalendarEvent(Activity activity, long eventId) {
		return isICS() ? deleteCalendarEventICS(activity, eventId)
				: deleteCalendarEventFroyo(activity, eventId);
	}

	/**
	 * Returns the new row id parsed from the URI the provider gives back on insert. The begin and
	 * end times go into the DTSTART and DTEND columns as epoch milliseconds, and repitionRule goes
	 * into RRULE. Only the older path also adds a 5-minute alert reminder.
	 */
	public static long addEvent(Activity activity, long calendarId,
			long beginTime, long endTime, String title, String description,
			String repitionRule) {
		return isICS() ? addEventICS(activity, calendarId, beginTime, endTime,
				title, description, repitionRule) : addEventFroyo(activity,
				calendarId, beginTime, endTime, title, description,
				repitionRule);
	}

	public interface CalendarCallback {
		void userPickedCalendar(CalendarInfo calendarInfo);

		void userCancelled();

		void noCalendarFound();
	}

	/**
	 * The provider rejects event inserts that lack EVENT_TIMEZONE, so the device default zone id,
	 * such as Europe/Berlin, is supplied.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private static long addEventICS(Activity activity, long calendarId,
			long beginTime, long endTime, String title, String description,
			String repitionRule) {
		ContentResolver cr = activity.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(CalendarContract.Events.DTSTART, beginTime);
		values.put(CalendarContract.Events.DTEND, endTime);
		values.put(CalendarContract.Events.TITLE, title);
		values.put(CalendarContract.Events.DESCRIPTION, description);
		values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
		values.put(CalendarContract.Events.RRULE, repitionRule);
		values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault()
				.getID());

		Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);

		// get the event ID that is the last element in the Uri
		long eventID = Long.parseLong(uri.getLastPathSegment());

		return eventID;
	}

	/**
	 * Writes pre-CalendarContract column names straight to the events URI. The fixed values mark
	 * the event as confirmed (1), public (3) and opaque (0). needReminder is the constant true, so
	 * a reminder row follows every event.
	 */
	private static long addEventFroyo(Activity activity, long calendarId,
			long beginTime, long endTime, String title, String description,
			String repitionRule) {
		int status = 1;
		boolean needReminder = true;
		// The location column is filled with an empty string.
		String place = "";
		String eventUriString = "content://com.android.calendar/events";
		ContentValues eventValues = new ContentValues();

		eventValues.put("calendar_id", calendarId);
		eventValues.put("title", title);
		eventValues.put("description", description);
		eventValues.put("eventLocation", place);

		eventValues.put("dtstart", beginTime);
		eventValues.put("dtend", endTime);

		eventValues.put("rrule", repitionRule);
		// tentative (0), confirmed (1) or canceled (2)
		eventValues.put("eventStatus", status);

		// visibility: default (0), confidential (1), private (2) or public (3)
		eventValues.put("visibility", 3);
		// opaque (0) or transparent (1)
		eventValues.put("transparency", 0);
		eventValues.put("hasAlarm", 1); // 0 for false, 1 for true

		Uri eventUri = activity.getApplicationContext().getContentResolver()
				.insert(Uri.parse(eventUriString), eventValues);
		// The new id is the last segment of the returned URI, and it links the reminder row below
		// to this event.
		long eventID = Long.parseLong(eventUri.getLastPathSegment());

		if (needReminder) {
			// Add a reminder with alert to the event

			String reminderUriString = "content://com.android.calendar/reminders";

			ContentValues reminderValues = new ContentValues();

			reminderValues.put("event_id", eventID);
			// The alert fires 5 minutes before the event start.
			reminderValues.put("minutes", 5);

			// Alert Methods: Default(0), Alert(1), Email(2), SMS(3)
			reminderValues.put("method", 1);

			activity.getApplicationContext()
					.getContentResolver()
					.insert(Uri.parse(reminderUriString), reminderValues);

		}

		return eventID;
	}

	/**
	 * Walks every calendar row but keeps only the id and the display name in each CalendarInfo.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private static ArrayList<CalendarInfo> getCalendarInfoICS(Activity activity) {
		ArrayList<CalendarInfo> calendarInfo = new ArrayList<CalendarInfo>();

		Cursor calendarCursor;
		Uri uri = CalendarContract.Calendars.CONTENT_URI;

		// The cursor is not managed by the activity, as it is closed below; a null cursor would
		// throw on moveToFirst.
		calendarCursor = activity.getContentResolver().query(uri, EVENT_PROJECTION, null,
				null, null);

		// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list comes back.
		calendarCursor.moveToFirst();
		while (!calendarCursor.isAfterLast()) {
			// Get the field values
			long calendarId = calendarCursor.getLong(PROJECTION_ID_INDEX);
			String accountName = calendarCursor
					.getString(PROJECTION_ACCOUNT_NAME_INDEX);
			String displayName = calendarCursor
					.getString(PROJECTION_DISPLAY_NAME_INDEX);
			String calendarName = calendarCursor
					.getString(PROJECTION_NAME_INDEX);

			CalendarInfo newInfo = new CalendarInfo();
			newInfo.calendarId = calendarId;
			newInfo.name = displayName;
			calendarInfo.add(newInfo);

			calendarCursor.moveToNext();
		}
		calendarCursor.close();

		return calendarInfo;
	}

	/**
	 * Builds a single-choice list whose positions match calendarInfo indices, so the position
	 * passed to clickListener indexes straight back into the same list. The checked item -1 means
	 * nothing is preselected. The dialog is already showing when it is returned, so the caller can
	 * dismiss it once a pick is made.
	 */
	public static AlertDialog showCalendarPicker(Activity activity,
			DialogInterface.OnClickListener clickListener,
			DialogInterface.OnCancelListener cancelListener,
			ArrayList<CalendarInfo> calendarInfo) {

		String[] calNames = new String[calendarInfo.size()];
		for (int i = 0; i < calendarInfo.size(); i++) {
			CalendarInfo info = calendarInfo.get(i);
			calNames[i] = info.name;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Pick the calendar to add event to:");
		builder.setSingleChoiceItems(calNames, -1, clickListener);
		builder.setOnCancelListener(cancelListener);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		return alertDialog;
	}

	/**
	 * Queries _id and displayname, taking the content authority by API level: com.android.calendar
	 * from level 8 on, and calendar below that.
	 */
	public static ArrayList<CalendarInfo> getCalendarInfoFroyo(Activity activity) {
		ArrayList<CalendarInfo> calendarInfo = new ArrayList<CalendarInfo>();
		String[] projection = new String[] { "_id", "displayname" };
		Uri calendars = null;
		ContentResolver cr = activity.getContentResolver();
		if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
			calendars = Uri.parse("content://com.android.calendar/calendars");
		} else {
			calendars = Uri.parse("content://calendar/calendars");
		}
		Cursor calendarCursor = null;

		// Both branches issue the same query against the URI chosen above.
		if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
			calendarCursor = cr.query(calendars, projection, null, null, null);
		} else {
			calendarCursor = cr.query(calendars, projection, null, null, null);
		}

		if (calendarCursor.moveToFirst()) {
			while (!calendarCursor.isAfterLast()) {
				CalendarInfo newInfo = new CalendarInfo();
				// getInt narrows the id to an int before it is widened into the long field.
				newInfo.calendarId = calendarCursor.getInt(0);
				newInfo.name = calendarCursor.getString(1);
				calendarInfo.add(newInfo);
				calendarCursor.moveToNext();
			}
		}
		calendarCursor.close();
		return calendarInfo;

	}

	private static int deleteCalendarEventFroyo(Activity activity, long eventId) {
		int iNumRowsDeleted = 0;
		Uri eventsUri = Uri.parse(getCalendarUriBase(activity) + "events");
		Uri eventUri = ContentUris.withAppendedId(eventsUri, eventId);
		iNumRowsDeleted = activity.getContentResolver().delete(eventUri, null,
				null);
		Log.i(TAG, "Deleted " + iNumRowsDeleted + " calendar entry.");
		return iNumRowsDeleted;

	}

	/**
	 * The id appended to the Events URI selects the row, so no selection or arguments are passed.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private static int deleteCalendarEventICS(Activity activity, long eventId) {
		ContentResolver cr = activity.getContentResolver();
		ContentValues values = new ContentValues();

		int iNumRowsDeleted = 0;
		Uri deleteUri = null;
		deleteUri = ContentUris.withAppendedId(
				CalendarContract.Events.CONTENT_URI, eventId);

		iNumRowsDeleted = cr.delete(deleteUri, null, null);
		Log.i(TAG, "Rows deleted: " + iNumRowsDeleted);

		return iNumRowsDeleted;
	}

	/**
	 * Probes the older calendar authority first and then com.android.calendar. It returns the base
	 * with a trailing slash so "events" can be appended, or null when neither query yields a
	 * cursor. managedQuery ties each cursor to the activity lifecycle, which is why none is closed
	 * here.
	 */
	private static String getCalendarUriBase(Activity activity) {

		String calendarUriBase = null;
		Uri calendars = Uri.parse("content://calendar/calendars");
		Cursor managedCursor = null;
		try {
			managedCursor = activity.managedQuery(calendars, null, null, null,
					null);
		} catch (Exception e) {
			// ignored, try the next provider
		}
		if (managedCursor != null) {
			calendarUriBase = "content://calendar/";
		} else {
			calendars = Uri.parse("content://com.android.calendar/calendars");
			try {
				managedCursor = activity.managedQuery(calendars, null, null,
						null, null);
			} catch (Exception e) {
				// ignored, no provider found
			}
			if (managedCursor != null) {
				calendarUriBase = "content://com.android.calendar/";
			}
		}
		return calendarUriBase;
	}

}
