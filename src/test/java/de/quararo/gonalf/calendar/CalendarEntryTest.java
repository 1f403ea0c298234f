/*
 * Drives the entry form CalendarSetEventOrReminder as a user does. The form is opened from
 * CalendarHome or by entry id, times are set through the date-time dialog, and the alert box is
 * ticked before saving. Each test then checks the stored CalendarEntry and the alarms held by
 * Robolectric's AlarmManager shadow. Alarms are matched to an entry only through the alert_id
 * extra of their broadcast, and the rep_id extra numbers the repetitions. The static helpers
 * alarmsFor, stored, pick, shown and edit are also used by CalendarAlertTest. Entries are also
 * stored directly through seed from CalendarOverviewTest.
 */
package de.quararo.gonalf.calendar;

import static de.quararo.gonalf.calendar.CalendarOverviewTest.cellStates;
import static de.quararo.gonalf.calendar.CalendarOverviewTest.idle;
import static de.quararo.gonalf.calendar.CalendarOverviewTest.nextMonth;
import static de.quararo.gonalf.calendar.CalendarOverviewTest.openCalendar;
import static de.quararo.gonalf.calendar.CalendarOverviewTest.seed;
import static de.quararo.gonalf.calendar.CalendarOverviewTest.tapDay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import de.quararo.gonalf.R;
import de.quararo.gonalf.TestSupport;
import de.quararo.gonalf.activities.calendar.CalendarHome;
import de.quararo.gonalf.activities.calendar.CalendarSetEventOrReminder;
import de.quararo.gonalf.activities.calendar.receiver.CalendarAlertReciever;
import de.quararo.gonalf.helpers.CustomRadioGroup;
import de.quararo.gonalf.model.calendar.CalendarDataSource;
import de.quararo.gonalf.model.calendar.CalendarEntry;
import de.quararo.gonalf.widgets.calendar.CalendarCellDrawable.CellState;
import de.quararo.gonalf.widgets.calendar.CalendarWidget;
import de.quararo.gonalf.widgets.datetimepicker.DateTimePicker;

@RunWith(RobolectricTestRunner.class)
public class CalendarEntryTest {

	/** The alarms set for one entry (by the entry id their broadcast carries), earliest first. */
	static List<ScheduledAlarm> alarmsFor(int entryId) {
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		List<ScheduledAlarm> found = new ArrayList<ScheduledAlarm>();
		for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
			// A broadcast without alert_id reads as 0, so alarmsFor(0) would also collect alarms
			// that belong to no entry.
			if (shadowOf(a.operation).getSavedIntent().getIntExtra("alert_id", 0) == entryId) {
				found.add(a);
			}
		}
		// Uses the natural order of ScheduledAlarm. Callers index the result by repetition, with
		// get(0) as the earliest.
		Collections.sort(found);
		return found;
	}

	/** The stored entry of that id; for id 0 the one saved last. */
	static CalendarEntry stored(int id) {
		CalendarDataSource ds = new CalendarDataSource(RuntimeEnvironment.getApplication());
		ds.open();
		CalendarEntry e = ds.getCalendarEntryInDbById(id);
		// Only for id 0 does this loop over every entry and keep the one with the largest id; the
		// empty list skips it for any other id. The null check covers a failed lookup of id 0.
		for (CalendarEntry last : id == 0 ? ds.getAllEntriesInDbLatestFirst() : new ArrayList<CalendarEntry>()) {
			e = e == null || last.id > e.id ? last : e;
		}
		// The connection is closed before returning; callers only read the fields of the returned
		// entry.
		ds.close();
		return e;
	}

	/** Opens the picker of a time row and turns its date and time wheels to the given time. */
	static Dialog pick(CalendarSetEventOrReminder form, int row, LocalDateTime t) {
		form.findViewById(row).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Fails early if the row opened no dialog. The DatePicker month below is zero-based while
		// Joda months run from 1 to 12, so month 3 is passed as 2.
		assertTrue(d.isShowing());
		((DatePicker) d.findViewById(R.id.DatePicker)).updateDate(t.getYear(), t.getMonthOfYear() - 1, t.getDayOfMonth());
		((TimePicker) d.findViewById(R.id.TimePicker)).setHour(t.getHourOfDay());
		((TimePicker) d.findViewById(R.id.TimePicker)).setMinute(t.getMinuteOfHour());
		// The dialog is returned unconfirmed, so the caller chooses SetDateTime, Reset or Cancel.
		return d;
	}

	static String shown(CalendarSetEventOrReminder form, int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}

	static CalendarSetEventOrReminder edit(int entryId) {
		// Opening the form with an entry_id loads that entry for editing, as
		// editingAReminderSavesItAndReplacesItsAlarms shows.
		return TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), CalendarSetEventOrReminder.class).putExtra("entry_id", entryId));
	}

	@Test
	public void newEventWithAlertIsSavedWithOneAlarmAtItsStart() {
		CalendarHome calendar = openCalendar().get();
		// Drops the activity CalendarHome starts on opening, so the next started activity read
		// afterwards is the form.
		shadowOf(calendar).getNextStartedActivity();
		calendar.findViewById(R.id.button_event).performClick();
		CalendarSetEventOrReminder form = TestSupport.next(calendar);
		// A new entry hides the actions button, while an edited entry shows it.
		assertEquals(View.INVISIBLE, form.findViewById(R.id.button_actions).getVisibility());
		CheckBox alert = (CheckBox) form.findViewById(R.id.add_alert);
		assertFalse(alert.isChecked());

		LocalDateTime start = nextMonth(5, 10).withMinuteOfHour(30);
		pick(form, R.id.button_start_time, start).findViewById(R.id.SetDateTime).performClick();
		// A start after the end pulls the end along
		assertEquals(CalendarSetEventOrReminder.DATETIME_DISPLAY_FORMAT.print(start), shown(form, R.id.info_start_time));
		assertEquals(shown(form, R.id.info_start_time), shown(form, R.id.info_end_time));
		// An end before the start snaps to the start
		pick(form, R.id.button_end_time, start.minusDays(2)).findViewById(R.id.SetDateTime).performClick();
		assertEquals(shown(form, R.id.info_start_time), shown(form, R.id.info_end_time));
		// Reset turns the wheels to now; Cancel keeps the end
		Dialog d = pick(form, R.id.button_end_time, start.plusHours(2));
		d.findViewById(R.id.ResetDateTime).performClick();
		DateTimePicker picker = (DateTimePicker) d.findViewById(R.id.DateTimePicker);
		// Adds 1 to the zero-based Calendar.MONTH to compare the picker with today's Joda date.
		assertEquals(LocalDate.now(), new LocalDate(picker.get(Calendar.YEAR), picker.get(Calendar.MONTH) + 1, picker.get(Calendar.DATE)));
		d.findViewById(R.id.CancelDialog).performClick();
		assertFalse(d.isShowing());
		assertEquals(shown(form, R.id.info_start_time), shown(form, R.id.info_end_time));

		((EditText) form.findViewById(R.id.edit_title)).setText("Scan");
		((EditText) form.findViewById(R.id.edit_message)).setText("Clinic at 10:30");
		alert.performClick();
		form.findViewById(R.id.button_save).performClick();

		// Saving finishes the form. stored(0) then returns this entry, because it has the largest
		// id.
		assertTrue(form.isFinishing());
		CalendarEntry saved = stored(0);
		assertEquals("Scan", saved.title);
		assertEquals("Clinic at 10:30", saved.message);
		assertEquals(start, saved.startTime);
		// The end equals the start because both the pull-along and the snap above left it there.
		assertEquals(start, saved.endTime);
		assertEquals(CalendarDataSource.ENTRY_TYPE_EVENT, saved.entryType);
		assertEquals(CalendarDataSource.ALARM_TYPE_ENABLED, saved.alarmType);
		List<ScheduledAlarm> alarms = alarmsFor(saved.id);
		assertEquals(1, alarms.size());
		assertEquals(AlarmManager.RTC_WAKEUP, alarms.get(0).type);
		// The trigger time is the start in the default time zone, in epoch milliseconds, with
		// rep_id 0 for the only alarm.
		assertEquals(start.toDateTime().getMillis(), alarms.get(0).triggerAtTime);
		Intent broadcast = shadowOf(alarms.get(0).operation).getSavedIntent();
		assertEquals(CalendarAlertReciever.class.getName(), broadcast.getComponent().getClassName());
		assertEquals(0, broadcast.getIntExtra("rep_id", -1));
	}

	@Test
	public void withTheAlertBoxUntickedNoAlarmIsSet() {
		CalendarHome calendar = openCalendar().get();
		shadowOf(calendar).getNextStartedActivity();
		calendar.findViewById(R.id.button_arrow_right).performClick();
		// Selecting day 20 of next month makes new entries start there at 12:00, as the next
		// assertion shows.
		tapDay((CalendarWidget) calendar.findViewById(R.id.calendar_widget), nextMonth(20, 0).toLocalDate());
		// The first pass leaves the box untouched and stores alarmType 0. The second ticks and
		// unticks it and stores ALARM_TYPE_OFF. Each pass saves a new entry, which stored(0) finds
		// as the newest.
		for (boolean tickTwice : new boolean[] { false, true }) {
			calendar.findViewById(R.id.button_event).performClick();
			CalendarSetEventOrReminder form = TestSupport.next(calendar);
			assertEquals(CalendarSetEventOrReminder.DATETIME_DISPLAY_FORMAT.print(nextMonth(20, 12)), shown(form, R.id.info_start_time));
			CheckBox alert = (CheckBox) form.findViewById(R.id.add_alert);
			assertFalse(alert.isChecked());
			if (tickTwice) {
				alert.performClick();
				alert.performClick();
			}
			form.findViewById(R.id.button_save).performClick();
			CalendarEntry saved = stored(0);
			assertEquals(tickTwice ? CalendarDataSource.ALARM_TYPE_OFF : 0, saved.alarmType);
			assertEquals(0, alarmsFor(saved.id).size());
		}
	}

	@Test
	public void repeatingReminderGetsAnAlarmForEachDayAndShowsOnTheMonth() throws Exception {
		ActivityController<CalendarHome> controller = openCalendar();
		CalendarHome calendar = controller.get();
		shadowOf(calendar).getNextStartedActivity();
		calendar.findViewById(R.id.button_arrow_right).performClick();
		// The start defaults to day 3 at 12:00, and the picked end is day 7 at 12:00.
		tapDay((CalendarWidget) calendar.findViewById(R.id.calendar_widget), nextMonth(3, 0).toLocalDate());
		calendar.findViewById(R.id.button_reminder).performClick();
		CalendarSetEventOrReminder form = TestSupport.next(calendar);
		assertEquals(View.GONE, form.findViewById(R.id.edit_title).getVisibility());
		assertTrue(((RadioButton) form.findViewById(R.id.radio0)).isChecked());

		pick(form, R.id.button_end_time, nextMonth(7, 12)).findViewById(R.id.SetDateTime).performClick();
		((EditText) form.findViewById(R.id.edit_message)).setText("Take pill");
		form.findViewById(R.id.radio1).performClick();
		assertFalse(((RadioButton) form.findViewById(R.id.radio0)).isChecked());
		form.findViewById(R.id.add_alert).performClick();
		form.findViewById(R.id.button_save).performClick();

		CalendarEntry saved = stored(0);
		assertEquals(CalendarDataSource.ENTRY_TYPE_REMINDER, saved.entryType);
		assertEquals(CalendarDataSource.REPITION_TYPE_EVERY_DAY, saved.repitionType);
		List<ScheduledAlarm> alarms = alarmsFor(saved.id);
		// A daily repetition from day 3 to day 7 gives five alarms. Sorted, alarm n fires on day 3
		// + n at noon and carries rep_id n.
		assertEquals(5, alarms.size());
		for (int rep = 0; rep < 5; rep++) {
			ScheduledAlarm a = alarms.get(rep);
			assertEquals(nextMonth(3 + rep, 12).toDateTime().getMillis(), a.triggerAtTime);
			assertEquals(rep, shadowOf(a.operation).getSavedIntent().getIntExtra("rep_id", -1));
		}

		controller.pause().resume();
		// After the pause and resume, the right arrow is pressed again before the cells are read;
		// the assertions expect those cells to show next month.
		calendar.findViewById(R.id.button_arrow_right).performClick();
		Map<LocalDate, CellState> states = cellStates((CalendarWidget) calendar.findViewById(R.id.calendar_widget));
		for (int day = 3; day <= 7; day++) {
			assertEquals("day " + day, CellState.REMINDER, states.get(nextMonth(day, 0).toLocalDate()));
		}
		// Day 8 lies after the end, so it is unmarked.
		assertEquals(CellState.NORMAL, states.get(nextMonth(8, 0).toLocalDate()));
	}

	/** The repetition radios keep one checked, the first one included when none was checked. */
	@Test
	public void theRepetitionRadiosKeepOneChecked() {
		Context context = RuntimeEnvironment.getApplication();
		RadioButton never = new RadioButton(context), daily = new RadioButton(context);
		CustomRadioGroup group = new CustomRadioGroup();
		group.addRadioButton(never);
		group.addRadioButton(daily);
		never.setChecked(true);
		assertTrue(never.isChecked());
		// Checking the second button unchecks the first, and the group reports the second as
		// checked.
		daily.setChecked(true);
		assertFalse(never.isChecked());
		assertEquals(daily, group.getCheckedRadioButton());
	}

	@Test
	public void repetitionsCountWholeIntervalsAndSkipPastTimes() {
		// Weekly, 13 days and 23 hours: the second week is not whole
		CalendarEntry weekly = seed(2, "", "w", nextMonth(1, 9), nextMonth(15, 8), CalendarDataSource.REPITION_TYPE_EVERY_WEEK, 2);
		// The alarms fall on day 1 and day 8. Day 15 at 9:00 is after the 8:00 end, so it is not
		// counted.
		assertEquals(2, alarmsFor(weekly.id).size());
		// Every other day from 3 days ago to 3 days ahead: only the 2 future times
		LocalDateTime start = LocalDateTime.now().minusDays(3).plusMinutes(1);
		CalendarEntry other = seed(2, "", "o", start, start.plusDays(6), CalendarDataSource.REPITION_TYPE_EVERY_OTHER_DAY, 2);
		List<ScheduledAlarm> alarms = alarmsFor(other.id);
		assertEquals(2, alarms.size());
		// The times are start, +2, +4 and +6 days, which are 3 days ago, 1 day ago, 1 day ahead
		// and 3 days ahead. Only +4 and +6 are in the future, and +4 is the earliest alarm.
		assertEquals(start.plusDays(4).toDateTime().getMillis(), alarms.get(0).triggerAtTime);
		// Never: one alarm, however long the reminder runs
		CalendarEntry never = seed(2, "", "n", nextMonth(1, 9), nextMonth(20, 9), CalendarDataSource.REPITION_TYPE_NEVER, 2);
		assertEquals(1, alarmsFor(never.id).size());
	}

	@Test
	public void editingAReminderSavesItAndReplacesItsAlarms() {
		CalendarEntry pill = seed(2, "", "Take pill", nextMonth(3, 9), nextMonth(5, 9), CalendarDataSource.REPITION_TYPE_EVERY_DAY, 2);
		// A daily reminder from day 3 to day 5 at 9:00 has three alarms.
		assertEquals(3, alarmsFor(pill.id).size());

		CalendarSetEventOrReminder form = edit(pill.id);
		assertEquals(form.getString(R.string.label_reminder), shown(form, R.id.title_bar_title));
		assertEquals(View.VISIBLE, form.findViewById(R.id.button_actions).getVisibility());
		assertEquals("Take pill", shown(form, R.id.edit_message));
		assertTrue(((RadioButton) form.findViewById(R.id.radio1)).isChecked());
		assertTrue(((CheckBox) form.findViewById(R.id.add_alert)).isChecked());

		((EditText) form.findViewById(R.id.edit_message)).setText("Take two pills");
		// radio0 is the non-repeating choice, as the saved REPITION_TYPE_NEVER shows.
		form.findViewById(R.id.radio0).performClick();
		pick(form, R.id.button_start_time, nextMonth(4, 8)).findViewById(R.id.SetDateTime).performClick();
		form.findViewById(R.id.button_save).performClick();

		CalendarEntry saved = stored(pill.id);
		assertEquals("Take two pills", saved.message);
		assertEquals(CalendarDataSource.REPITION_TYPE_NEVER, saved.repitionType);
		assertEquals(nextMonth(4, 8), saved.startTime);
		List<ScheduledAlarm> alarms = alarmsFor(pill.id);
		// The three old alarms are gone and only the new start on day 4 at 8:00 remains.
		assertEquals(1, alarms.size());
		assertEquals(nextMonth(4, 8).toDateTime().getMillis(), alarms.get(0).triggerAtTime);
		CalendarDataSource ds = new CalendarDataSource(form);
		ds.open();
		// The stored alarm records for the entry are replaced as well, leaving one.
		assertEquals(1, ds.getAlarmInfoByEntryId(pill.id).size());
		ds.close();
	}

	@Test
	public void deletingAnEntryThroughTheActionsDialogRemovesItAndItsAlarms() {
		CalendarEntry scan = seed(1, "Scan", "Clinic", nextMonth(6, 9), nextMonth(6, 9), 0, 2);
		assertEquals(1, alarmsFor(scan.id).size());
		CalendarSetEventOrReminder form = edit(scan.id);

		form.findViewById(R.id.button_actions).performClick();
		Dialog actions = ShadowDialog.getLatestDialog();
		// Cancel closes the actions dialog but leaves the form open and the entry stored.
		actions.findViewById(R.id.button_cancel).performClick();
		assertFalse(actions.isShowing());
		assertFalse(form.isFinishing());

		form.findViewById(R.id.button_actions).performClick();
		actions = ShadowDialog.getLatestDialog();
		// Delete closes the dialog, finishes the form, and removes the entry, its scheduled alarm
		// and its stored alarm records.
		actions.findViewById(R.id.button_delete).performClick();
		assertFalse(actions.isShowing());
		assertTrue(form.isFinishing());
		assertNull(stored(scan.id));
		assertEquals(0, alarmsFor(scan.id).size());
		CalendarDataSource ds = new CalendarDataSource(form);
		ds.open();
		assertEquals(0, ds.getAlarmInfoByEntryId(scan.id).size());
		ds.close();
	}
}
