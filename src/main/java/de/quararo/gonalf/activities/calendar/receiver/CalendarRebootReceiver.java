/*
 * After a reboot, opens the calendar database, asks it to reinstall every stored alarm and closes
 * it again, all synchronously inside onReceive.
 */
package de.quararo.gonalf.activities.calendar.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import de.quararo.gonalf.model.calendar.CalendarDataSource;

public class CalendarRebootReceiver extends BroadcastReceiver {

	public static final String TAG = CalendarRebootReceiver.class.getSimpleName();

	@Override
	public void onReceive(final Context context, Intent intent) {
		Log.d(TAG, "CalendarRebootReceiver we have restarted phone!!!!");
		CalendarDataSource dataSource = new CalendarDataSource(context);
		dataSource.open();

		dataSource.reinstallAllAlarms();

		dataSource.close();
		Log.d(TAG, "CalendarRebootReceiver reinstallAlarms done");
	}
}
