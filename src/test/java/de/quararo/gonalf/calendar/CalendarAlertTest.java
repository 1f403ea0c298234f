/*
 * Covers the receiver side of calendar alarms. Firing a scheduled alarm posts a notification built
 * from the user's app name and the entry. Broadcasts whose entry id matches no stored entry, or
 * that carry no id, post nothing. A boot-completed broadcast schedules again the alarms of future
 * entries whose alert is on. Entries come from the shared seed helper, which stores them and sets
 * their alarms, and alarmsFor finds those alarms again by entry id. Receiver work is checked only
 * after idle() has run the tasks queued on the main looper.
 */
package de.quararo.gonalf.calendar;

import static de.quararo.gonalf.calendar.CalendarEntryTest.alarmsFor;
import static de.quararo.gonalf.calendar.CalendarOverviewTest.idle;
import static de.quararo.gonalf.calendar.CalendarOverviewTest.nextMonth;
import static de.quararo.gonalf.calendar.CalendarOverviewTest.seed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.joda.time.LocalDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import de.quararo.gonalf.R;
import de.quararo.gonalf.activities.calendar.receiver.CalendarAlertReciever;
import de.quararo.gonalf.helpers.PreferenceHelper;
import de.quararo.gonalf.model.GonalFApplication;
import de.quararo.gonalf.model.calendar.CalendarDataSource;
import de.quararo.gonalf.model.calendar.CalendarEntry;
import de.quararo.gonalf.model.user.UserData;

@RunWith(RobolectricTestRunner.class)
public class CalendarAlertTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Reads the posted notifications through Robolectric's shadow of the notification service.
	 */
	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private ShadowAlarmManager alarmManager() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * Changes both the shared UserData instance and its saved preferences, so the name is set in
	 * both places before the alarm fires.
	 */
	private void nameUser(String name) {
		UserData user = GonalFApplication.getInstance().getUserData();
		user.setAppName(name);
		new PreferenceHelper(app).saveUserData(user);
	}

	@Test
	public void firedAlarmPostsANotificationWithTheUsersNameAndTheEntry() {
		CalendarEntry scan = seed(1, "Scan", "Clinic at 10", nextMonth(6, 10), nextMonth(6, 10), 0, 2);
		nameUser("Anna");
		// The event starts and ends at the same time, so it has a single alarm, and get(0) is that
		// alarm.
		alarmManager().fireAlarm(alarmsFor(scan.id).get(0));
		idle();

		assertEquals(1, notifications().size());
		Notification n = notifications().get(0);
		assertEquals("Anna", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// A title and a message are joined with " : ", while the title and the ticker show the
		// user's name.
		assertEquals("Scan : Clinic at 10", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Anna", n.tickerText.toString());
		assertEquals(R.drawable.ic_alert_dark, n.icon);
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
	}

	@Test
	public void reminderAlertShowsItsMessageAndAnUnknownEntryShowsNothing() {
		CalendarEntry pill = seed(2, "", "Take pill", nextMonth(6, 10), nextMonth(8, 10), CalendarDataSource.REPITION_TYPE_EVERY_DAY, 2);
		// No entry with the id pill.id + 1 is stored in this test. The second broadcast carries no
		// extras at all, and neither broadcast may post a notification.
		app.sendBroadcast(new Intent(app, CalendarAlertReciever.class).putExtra("alert_id", pill.id + 1).putExtra("rep_id", 0));
		app.sendBroadcast(new Intent(app, CalendarAlertReciever.class));
		idle();
		assertEquals(0, notifications().size());

		// A daily reminder from day 6 to day 8 has three alarms, and index 2 is the one for day 8.
		// With an empty title, the text is the message alone.
		alarmManager().fireAlarm(alarmsFor(pill.id).get(2));
		idle();
		assertEquals(1, notifications().size());
		assertEquals("Take pill", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void afterARebootTheAlarmsOfFutureEntriesWithAlertOnAreSetAgain() {
		CalendarEntry scan = seed(1, "Scan", "Clinic", nextMonth(6, 10), nextMonth(6, 10), 0, 2);
		CalendarEntry pill = seed(2, "", "Take pill", nextMonth(6, 9), nextMonth(8, 9), CalendarDataSource.REPITION_TYPE_EVERY_DAY, 2);
		LocalDateTime yesterday = LocalDateTime.now().minusDays(1);
		// Starts yesterday, so its time has passed and a reboot must not schedule it.
		CalendarEntry past = seed(1, "Old", "Done", yesterday, yesterday, 0, 2);
		CalendarEntry silent = seed(1, "Quiet", "No alert", nextMonth(7, 10), nextMonth(7, 10), 0, CalendarDataSource.ALARM_TYPE_OFF);
		assertEquals(0, alarmsFor(silent.id).size());
		// A reboot clears every alarm
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (ScheduledAlarm a : alarmManager().getScheduledAlarms()) {
			// Cancelling through the real AlarmManager removes the alarm from the shadow's list,
			// which imitates the state after a reboot.
			am.cancel(a.operation);
		}
		assertEquals(0, alarmManager().getScheduledAlarms().size());

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();

		assertEquals(1, alarmsFor(scan.id).size());
		assertEquals(nextMonth(6, 10).toDateTime().getMillis(), alarmsFor(scan.id).get(0).triggerAtTime);
		assertEquals(3, alarmsFor(pill.id).size());
		assertEquals(0, alarmsFor(past.id).size());
		assertEquals(0, alarmsFor(silent.id).size());
		// Four alarms in total: one for the scan and three for the daily pill. The past entry and
		// the entry with the alert off get none.
		assertEquals(4, alarmManager().getScheduledAlarms().size());
	}
}
