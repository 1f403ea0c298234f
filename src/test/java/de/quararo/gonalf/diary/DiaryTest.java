/*
 * Tests the feelings diary against a fixed date. Logs are stored through LogFeelingsDataSource,
 * and MyDiaryLog, MyDiaryResponse and MyDiaryHome are driven as a user would drive them. After
 * each save or delete, logs are read back from the database. The previous-logs tab is checked
 * through its month header, rows, arrow buttons and the e-mail it sends. Every test depends on
 * Joda's clock being fixed in setup and released in teardown, since today's log, the shown month
 * and the arrow limits all follow from that date.
 */
package de.quararo.gonalf.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.joda.time.DateTimeUtils;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.quararo.gonalf.R;
import de.quararo.gonalf.TestSupport;
import de.quararo.gonalf.activities.Home;
import de.quararo.gonalf.activities.diary.MyDiaryHome;
import de.quararo.gonalf.activities.diary.log_feelings.MyDiaryLog;
import de.quararo.gonalf.activities.diary.log_feelings.MyDiaryResponse;
import de.quararo.gonalf.controller.OpenDiaryLogItemResponseCommand;
import de.quararo.gonalf.model.diary.DayLog;
import de.quararo.gonalf.model.diary.LogFeelingsDataSource;

@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

	/**
	 * Shown when only tired is ticked. MANY appears for tired with sad and for sad with achey,
	 * while sad with negative has its own message.
	 */
	private static final String TIRED = "Treatment can be tiring. Try to get some extra rest and an early night.";
	private static final String MANY = "It is normal to feel many things at once during treatment. Be kind to yourself today.";

	/**
	 * Fixes Joda time at 36,000,000 ms, ten hours, past the start of 15 March 2024 in the default
	 * zone, so LocalDate-based code treats that day as today.
	 */
	@Before
	public void fixToday() {
		// Joda's "now": Friday 15 March 2024
		DateTimeUtils.setCurrentMillisFixed(new LocalDate(2024, 3, 15).toDateTimeAtStartOfDay().getMillis() + 36000000L);
		TestSupport.waitForTasks();
	}

	@After
	public void freeToday() {
		// Restores the system clock so the fixed time does not carry into later tests.
		DateTimeUtils.setCurrentMillisSystem();
	}

	/**
	 * Opens and closes its own data source on each call, so every read sees the latest commits.
	 */
	private static ArrayList<DayLog> logs() {
		LogFeelingsDataSource ds = new LogFeelingsDataSource(RuntimeEnvironment.getApplication());
		ds.open();
		ArrayList<DayLog> all = ds.getAllDayLogsInDb();
		ds.close();
		return all;
	}

	/** Stores a log for the date with the feelings named: "sad", "negative", "achey". */
	private static void addLog(String date, String notes, String feelings) {
		// Feelings are matched by substring, so "sad negative" sets both flags. isTired is never
		// set here and keeps its default.
		DayLog log = new DayLog();
		log.date = LocalDate.parse(date);
		log.notes = notes;
		log.isSad = feelings.contains("sad");
		log.isNegative = feelings.contains("negative");
		log.isAchey = feelings.contains("achey");
		LogFeelingsDataSource ds = new LogFeelingsDataSource(RuntimeEnvironment.getApplication());
		ds.open();
		ds.commitDayLog(log);
		ds.close();
	}

	/**
	 * Idles the main looper after the click so any activity start or save the click posted has
	 * happened.
	 */
	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The previous-logs rows as "date|feelings|notes" lines. */
	private static String rows(Activity a) {
		// Each row is built fresh from the adapter, so the text follows the month currently shown.
		ListView list = (ListView) a.findViewById(R.id.listview);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			sb.append(((TextView) row.findViewById(R.id.date)).getText()).append('|')
					.append(((TextView) row.findViewById(R.id.feelings)).getText()).append('|')
					.append(((TextView) row.findViewById(R.id.notes)).getText()).append('\n');
		}
		return sb.toString();
	}

	/**
	 * Starts the log screen directly and switches to the previous-logs tab, which opens on today's
	 * month.
	 */
	private static MyDiaryLog openPrevious() {
		MyDiaryLog log = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), MyDiaryLog.class));
		click(log, R.id.button_tab_previous);
		return log;
	}

	@Test
	public void logTodaysFeelingsShowsResponseAndSavingAgainUpdatesTheDay() {
		Home home = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), Home.class));
		click(home, R.id.button_diary);
		MyDiaryHome diary = TestSupport.next(home);
		click(diary, R.id.button_log);
		MyDiaryLog log = TestSupport.next(diary);
		// A new log shows today's title and no delete button.
		assertEquals("Today I feel…", text(log, R.id.title));
		assertEquals(View.GONE, log.findViewById(R.id.button_delete).getVisibility());

		click(log, R.id.chk_tired);
		((EditText) log.findViewById(R.id.notes)).setText("Slept badly");
		// Saving stores a log dated today and opens the response, which shows the clinic's name
		// and phone number.
		click(log, R.id.button_save);
		MyDiaryResponse response = TestSupport.next(log);
		assertEquals(TIRED, text(response, R.id.response));
		assertEquals("A message for you", text(response, R.id.title));
		assertEquals("City Assisted Conception Unit", text(response, R.id.clinic_name));
		assertEquals("020 7946 0000", text(response, R.id.clinic_tel));
		ArrayList<DayLog> saved = logs();
		assertEquals(1, saved.size());
		assertEquals(new LocalDate(2024, 3, 15), saved.get(0).date);
		assertTrue(saved.get(0).isTired);
		assertEquals("Slept badly", saved.get(0).notes);

		// Back on the same screen, ticking sad as well and saving again updates the single log for
		// today, which now has both flags set.
		click(log, R.id.chk_sad);
		click(log, R.id.button_save);
		assertEquals(MANY, text(TestSupport.next(log), R.id.response));
		saved = logs();
		assertEquals(1, saved.size());
		assertTrue(saved.get(0).isSad && saved.get(0).isTired);

		click(response, R.id.button_side_effects);
		assertEquals("de.quararo.gonalf.activities.support.SideEffectsList",
				shadowOf(response).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void responseMessageFollowsTheFeelingsRules() {
		// Three logs are stored in order, and the loop below opens them by ids 1 to 3.
		addLog("2024-03-01", "", "sad negative");
		addLog("2024-03-02", "", "achey");
		addLog("2024-03-03", "", "");
		String[] expected = { "Feeling low is common. Talk to someone you trust, or call your clinic if it goes on.",
				"Aches can be a side effect of treatment. Rest, and tell your clinic if they get worse.", null };
		Activity from = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), MyDiaryHome.class));
		for (int id = 1; id <= 3; id++) {
			new OpenDiaryLogItemResponseCommand(id, from).execute();
			MyDiaryResponse response = TestSupport.next(from);
			TextView message = (TextView) response.findViewById(R.id.response);
			// With no feelings ticked, the message view is hidden rather than showing empty text.
			if (expected[id - 1] == null) {
				assertEquals(View.GONE, message.getVisibility());
			} else {
				assertEquals(expected[id - 1], message.getText().toString());
			}
		}
	}

	@Test
	public void previousTabListsTheMonthAndArrowsStayWithinTheLoggedRange() {
		addLog("2024-03-15", "Today", "sad");
		addLog("2024-01-20", "January", "negative");
		addLog("2024-03-02", "Early March", "sad negative");
		MyDiaryLog log = openPrevious();
		assertEquals("Mar 2024", text(log, R.id.current_date));
		// Only March's logs appear, sorted by day, with feelings named alphabetically and joined
		// by a comma.
		assertEquals("2 Mar|Negative, Sad|Early March\n15 Mar|Sad|Today\n", rows(log));
		assertTrue(log.findViewById(R.id.button_arrow_left).isEnabled());
		// Right is disabled in March, which is both today's month and the latest logged month.
		// February has no logs but is still reachable. January, the earliest logged month,
		// disables left.
		assertFalse(log.findViewById(R.id.button_arrow_right).isEnabled());

		click(log, R.id.button_arrow_left);
		assertEquals("Feb 2024", text(log, R.id.current_date));
		assertEquals("", rows(log));
		click(log, R.id.button_arrow_left);
		assertEquals("20 Jan|Negative|January\n", rows(log));
		assertFalse(log.findViewById(R.id.button_arrow_left).isEnabled());
		assertTrue(log.findViewById(R.id.button_arrow_right).isEnabled());

		click(log, R.id.button_tab_todays);
		assertEquals("Today I feel…", text(log, R.id.title));
	}

	@Test
	public void pastLogCanBeEditedOrDeletedFromTheList() {
		addLog("2024-03-02", "Early March", "sad");
		addLog("2024-03-05", "Fifth", "negative");
		MyDiaryLog list = openPrevious();
		ListView rows = (ListView) list.findViewById(R.id.listview);
		// A null view is passed, so the list's click handler must open the log from position 0,
		// the earlier day, without a row view.
		rows.performItemClick(null, 0, 0);
		MyDiaryLog edit = TestSupport.next(list);
		assertEquals("That day I felt…", text(edit, R.id.title));
		// Editing a past log hides the tabs and shows the past-tense title.
		assertEquals(View.GONE, edit.findViewById(R.id.tab_layout).getVisibility());
		assertEquals("Early March", text(edit, R.id.notes));
		click(edit, R.id.chk_achey);
		click(edit, R.id.button_save);
		// Saving an edit finishes the editor and opens a response. The log keeps its date and
		// gains achey alongside sad.
		assertTrue(edit.isFinishing());
		MyDiaryResponse response = TestSupport.next(edit);
		assertEquals(MANY, text(response, R.id.response));
		assertTrue(logs().get(0).isAchey && logs().get(0).isSad);
		assertEquals(LocalDate.parse("2024-03-02"), logs().get(0).date);

		// Position 1 is the later log. Its delete button removes it and finishes the screen,
		// leaving only the 2 March log.
		rows.performItemClick(null, 1, 1);
		MyDiaryLog delete = TestSupport.next(list);
		assertEquals("Fifth", text(delete, R.id.notes));
		click(delete, R.id.button_delete);
		assertTrue(delete.isFinishing());
		assertEquals(1, logs().size());
		assertEquals("Early March", logs().get(0).notes);
	}

	@Test
	public void emailCarriesTheShownMonthsLogs() {
		addLog("2024-03-02", "Early March", "sad negative");
		addLog("2024-03-15", "", "");
		addLog("2024-02-10", "February", "sad");
		MyDiaryLog log = openPrevious();
		// The e-mail covers only the month shown, so the February log is left out.
		click(log, R.id.button_email);
		Intent chooser = shadowOf(log).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("My Logs: March 2024", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// Each log gives a full date line, its feelings, its notes and a blank line; the empty 15
		// March log leaves its feelings and notes lines blank. No recipient is set.
		assertEquals("Sat 02 March 2024\nNegative, Sad\nEarly March\n\nFri 15 March 2024\n\n\n\n",
				send.getStringExtra(Intent.EXTRA_TEXT));
		assertNull(send.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}
}
