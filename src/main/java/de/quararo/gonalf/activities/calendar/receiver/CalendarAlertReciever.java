/*
 * Handles a calendar alert broadcast by reading the entry id from the intent, loading that entry
 * from the calendar database and, if it exists, posting a system notification titled with the
 * user's app name. The database is opened and closed within onReceive, and showNotification works
 * only on the entry already loaded.
 */
package de.quararo.gonalf.activities.calendar.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import de.quararo.gonalf.R;
import de.quararo.gonalf.model.GonalFApplication;
import de.quararo.gonalf.model.calendar.CalendarDataSource;
import de.quararo.gonalf.model.calendar.CalendarEntry;
import de.quararo.gonalf.model.user.UserData;

public class CalendarAlertReciever extends BroadcastReceiver {

	public static final String TAG = CalendarAlertReciever.class.getSimpleName();

	@Override
	public void onReceive(final Context context, Intent intent) {
		UserData user = GonalFApplication.getInstance().getUserData();
		String appTitle = user.getAppName();
		// Missing extras default to 0, which the check below treats as no alert; repId is only
		// logged.
		final int entryId = intent.getIntExtra("alert_id", 0);
		final int repId = intent.getIntExtra("rep_id", 0);
		Log.d(TAG, "onReceive, entryId = " + entryId + ", repId = " + repId);

		// bail out now
		if (entryId <= 0)
			return;

		CalendarDataSource dataSource = new CalendarDataSource(context);
		dataSource.open();

		final CalendarEntry entry = dataSource.getCalendarEntryInDbById(entryId);

		// An id with no matching row gives null and no notification, but the data source is still
		// closed below.
		if (null != entry){
			showNotification(context, appTitle, entry);
		}

		dataSource.close();
	}

	private void showNotification(Context context,
			String appTitle, CalendarEntry entry) {
		NotificationManager mgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

		int iconRes = R.drawable.ic_alert_light;
		if (Build.VERSION.SDK_INT >= 15){
			iconRes = R.drawable.ic_alert_dark;
		}

		CharSequence tickerText = appTitle;
		long when = System.currentTimeMillis();
		Notification notification = new Notification(iconRes, tickerText, when);

		// Falls back from the alarm sound to the ringtone and then the notification sound when a
		// default is not set; the result may still be null.
		Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		if (null == uri){
			uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			if (null == uri){
				uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			}
		}
		notification.sound = uri;

		CharSequence contentTitle = appTitle;
		CharSequence contentText = entry.message;
		// Events show title and message, e.g. "Checkup : bring card"; other entry types show the
		// message alone.
		if (entry.entryType == CalendarDataSource.ENTRY_TYPE_EVENT) {
			contentText = entry.title + " : " + entry.message;
		}

		Intent notificationIntent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notification.defaults |= Notification.DEFAULT_VIBRATE;

		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);

		// The fixed id 1 makes each new alert replace any earlier one still shown.
		mgr.notify(1, notification);
	}
}
