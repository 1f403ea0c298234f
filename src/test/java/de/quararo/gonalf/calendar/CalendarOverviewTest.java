/*
 * Tests CalendarHome's month, list and day views, the per-day entry list it opens, and the test
 * screen. It also holds static helpers that the other calendar tests import. seed stores an entry
 * through CalendarDataSource.commitEntry, which sets its id and alarms. openCalendar launches Home
 * and follows the intent that Home starts. cellStates reads the widget's private cell grid by
 * reflection, and tapDay recomputes the grid layout to send a touch to the middle of a day's cell.
 * Helpers that touch the database or the screens first wait for pending tasks.
 */
package de.quararo.gonalf.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import de.quararo.gonalf.R;
import de.quararo.gonalf.TestSupport;
import de.quararo.gonalf.activities.Home;
import de.quararo.gonalf.activities.calendar.CalendarHome;
import de.quararo.gonalf.activities.calendar.CalendarListDayEntries;
import de.quararo.gonalf.activities.calendar.CalendarSetEventOrReminder;
import de.quararo.gonalf.activities.info.DisplayInfo;
import de.quararo.gonalf.activities.tests.GonalFActivity;
import de.quararo.gonalf.helpers.DisplayHelper;
import de.quararo.gonalf.model.calendar.CalendarDataSource;
import de.quararo.gonalf.model.calendar.CalendarEntry;
import de.quararo.gonalf.widgets.calendar.CalendarCellDrawable;
import de.quararo.gonalf.widgets.calendar.CalendarCellDrawable.CellState;
import de.quararo.gonalf.widgets.calendar.CalendarWidget;

@RunWith(RobolectricTestRunner.class)
public class CalendarOverviewTest {

	/**
	 * Prints the full month name and the year, matching the month header text.
	 */
	static final DateTimeFormatter MONTH = DateTimeFormat.forPattern("MMMM yyyy");

	/** Stores an entry as the app does (alarms included) and returns it with its id. */
	static CalendarEntry seed(int type, String title, String message, LocalDateTime start, LocalDateTime end, int rep, int alarm) {
		// Pending startup work finishes before the entry is written, so it cannot interfere with
		// the stored rows.
		TestSupport.waitForTasks();
		CalendarEntry e = new CalendarEntry();
		e.entryType = type;
		e.title = title;
		e.message = message;
		e.startTime = start;
		e.endTime = end;
		e.repitionType = rep;
		e.alarmType = alarm;
		CalendarDataSource ds = new CalendarDataSource(RuntimeEnvironment.getApplication());
		ds.open();
		// commitEntry fills in e.id, which callers use to find the entry's alarms and rows.
		ds.commitEntry(e);
		ds.close();
		return e;
	}

	/** A time in next month, so it is in the future on any date. */
	static LocalDateTime nextMonth(int day, int hour) {
		// withDayOfMonth throws for a day the month lacks. The tests use days up to 20, which
		// every month has.
		return LocalDate.now().plusMonths(1).withDayOfMonth(day).toLocalDateTime(new LocalTime(hour, 0));
	}

	static void idle() {
		// Runs every task queued on the main looper, such as broadcast receivers and posted
		// clicks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the calendar from Home, as the user does. */
	static ActivityController<CalendarHome> openCalendar() {
		TestSupport.waitForTasks();
		Home home = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), Home.class));
		home.findViewById(R.id.button_calendar).performClick();
		// Builds CalendarHome from the exact intent Home started. setup() takes it through create,
		// start and resume.
		return Robolectric.buildActivity(CalendarHome.class, shadowOf(home).getNextStartedActivity()).setup();
	}

	static Map<LocalDate, CellState> cellStates(CalendarWidget widget) throws Exception {
		// Depends on the private field name "cells", so renaming that field breaks every test that
		// reads cell states.
		Field f = CalendarWidget.class.getDeclaredField("cells");
		f.setAccessible(true);
		Map<LocalDate, CellState> states = new HashMap<LocalDate, CellState>();
		// Iteration order does not matter, since each cell is keyed by the date it shows.
		for (CalendarCellDrawable[] column : (CalendarCellDrawable[][]) f.get(widget)) {
			for (CalendarCellDrawable cell : column) {
				states.put(cell.getDateToShow(), cell.getCellState());
			}
		}
		return states;
	}

	/** Taps the middle of a day's cell, computed as the widget lays out its grid. */
	static void tapDay(CalendarWidget w, LocalDate day) {
		int margin = w.getResources().getDimensionPixelSize(R.dimen.calendar_cell_margin);
		int titles = w.getResources().getDimensionPixelSize(R.dimen.calendar_day_titles_height);
		// The index counts days from the first date shown in the grid, which fills seven columns a
		// row.
		int index = Days.daysBetween(w.getFirstDisplayDate(), day).getDays();
		// Seven cells share the width left after six gaps. Integer division drops the remainder,
		// so the grid can be slightly narrower than the widget.
		int cellWidth = (w.getWidth() - 6 * margin) / 7;
		// On short screens a cell is 0.76 of its width in height, otherwise square.
		int cellHeight = Math.round((DisplayHelper.isShortScreen(w.getContext()) ? 0.76f : 1f) * cellWidth);
		// The leftover width is split to center the grid, then the column is index % 7. For
		// example, width 706 and margin 2 give cellWidth 99, grid 705, offset 0, and index 9 lands
		// at 2 * 101 + 49.5 = 251.5.
		float x = (w.getWidth() - (7 * cellWidth + 6 * margin)) / 2 + (index % 7) * (cellWidth + margin) + cellWidth / 2f;
		// Rows start below the day titles, and index / 7 picks the row, so index 9 is row 1.
		float y = titles + (index / 7) * (cellHeight + margin) + cellHeight / 2f;
		long t = SystemClock.uptimeMillis();
		w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up follows the down 50 ms later at the same point, so the widget sees a tap.
		w.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Lets the click work posted to the main looper run before the caller checks its effect.
		idle();
	}

	/** The text of each row of a list, as its adapter draws it. */
	static List<String> rows(ListView list) {
		List<String> texts = new ArrayList<String>();
		Adapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// Inflates each row with no recycled view and reads R.id.title, so date headers and
			// entry rows must both have that view.
			texts.add(((TextView) a.getView(i, null, list).findViewById(R.id.title)).getText().toString());
		}
		return texts;
	}

	static void clickRow(ListView list, String text) {
		int i = rows(list).indexOf(text);
		assertTrue(text, i >= 0);
		// Fails naming the text if no row shows it, then clicks that row with its own view,
		// position and id.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
	}

	/** An error week is outlined across its whole row of the grid, which starts on Monday. */
	@Test
	public void anErrorWeekIsOutlinedAcrossItsRow() {
		CalendarWidget widget = (CalendarWidget) openCalendar().get().findViewById(R.id.calendar_widget);
		// The first display date plus six days is the last cell of the first row.
		widget.showWeekError(widget.getFirstDisplayDate().plusDays(6));
		final List<RectF> outlines = new ArrayList<RectF>();
		// The canvas subclass records every rounded rectangle drawn instead of painting it.
		widget.draw(new Canvas() {
			@Override
			public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
				outlines.add(new RectF(rect));
			}
		});
		int margin = widget.getResources().getDimensionPixelSize(R.dimen.calendar_cell_margin);
		int cellWidth = (widget.getWidth() - 6 * margin) / 7;
		assertEquals(1, outlines.size());
		assertEquals(widget.getPaddingLeft(), outlines.get(0).left, 0);
		// One outline spans all seven cells and their six gaps.
		assertEquals(7 * cellWidth + 6 * margin, outlines.get(0).width(), 0);
	}

	@Test
	public void calendarShowsMonthListAndDayWithTheirEntries() throws Exception {
		// Tomorrow at noon; this makes Scan the first listed entry and the next event.
		CalendarEntry scan = seed(1, "Scan", "At clinic", LocalDate.now().plusDays(1).toLocalDateTime(new LocalTime(12, 0)),
				LocalDate.now().plusDays(1).toLocalDateTime(new LocalTime(12, 0)), 0, 1);
		seed(1, "Check-up", "Bring notes", nextMonth(10, 7), nextMonth(10, 7), 0, 1);
		seed(2, "", "Take pill", nextMonth(10, 8), nextMonth(14, 8), 3, 1);

		CalendarHome calendar = openCalendar().get();
		// The first use shows info page 1, once
		Intent info = shadowOf(calendar).getNextStartedActivity();
		assertEquals(DisplayInfo.class.getName(), info.getComponent().getClassName());
		assertEquals(1, info.getIntExtra("info_id", 0));
		CalendarWidget widget = (CalendarWidget) calendar.findViewById(R.id.calendar_widget);
		TextView month = (TextView) calendar.findViewById(R.id.current_date);
		assertEquals(MONTH.print(LocalDate.now()), month.getText().toString());

		calendar.findViewById(R.id.button_arrow_right).performClick();
		LocalDate next = LocalDate.now().plusMonths(1);
		assertEquals(MONTH.print(next), month.getText().toString());
		Map<LocalDate, CellState> states = cellStates(widget);
		// An event and a reminder both start on day 10, and that cell shows EVENT. The reminder
		// marks days 12 and 14 but leaves day 11 normal, so only its repetition days are marked.
		assertEquals(CellState.EVENT, states.get(next.withDayOfMonth(10)));
		assertEquals(CellState.NORMAL, states.get(next.withDayOfMonth(11)));
		assertEquals(CellState.REMINDER, states.get(next.withDayOfMonth(12)));
		assertEquals(CellState.REMINDER, states.get(next.withDayOfMonth(14)));
		assertEquals(CellState.NORMAL, states.get(next.withDayOfMonth(16)));
		calendar.findViewById(R.id.button_arrow_left).performClick();
		assertEquals(MONTH.print(LocalDate.now()), month.getText().toString());

		// List: every future entry under its date, reminders once per repetition
		calendar.findViewById(R.id.button_list).performClick();
		ListView list = (ListView) calendar.findViewById(R.id.listview);
		String day10 = CalendarHome.LISTVIEW_DATE_DISPLAY_FORMAT.print(next.withDayOfMonth(10));
		List<String> listRows = rows(list);
		assertEquals(CalendarHome.LISTVIEW_DATE_DISPLAY_FORMAT.print(LocalDate.now().plusDays(1)), listRows.get(0));
		assertEquals("Scan", listRows.get(1));
		int at = listRows.indexOf(day10);
		assertEquals(listRows.subList(at, at + 3).toString(), "[" + day10 + ", Check-up, Take pill]");
		// Nine rows: tomorrow's date and Scan; day 10's date, Check-up and Take pill; then a date
		// and Take pill for day 12 and again for day 14.
		assertEquals(9, listRows.size());

		// Day: today has nothing, the right arrow shows tomorrow's event
		calendar.findViewById(R.id.button_day).performClick();
		ListView dayList = (ListView) calendar.findViewById(R.id.listview);
		TextView dayTitle = (TextView) calendar.findViewById(R.id.current_date);
		assertEquals(CalendarHome.LISTVIEW_DATE_DISPLAY_FORMAT.print(LocalDate.now()), dayTitle.getText().toString());
		// No entry falls on today, so the day list is empty.
		assertEquals(0, dayList.getAdapter().getCount());
		calendar.findViewById(R.id.button_arrow_right).performClick();
		assertEquals(CalendarHome.LISTVIEW_DATE_DISPLAY_FORMAT.print(LocalDate.now().plusDays(1)), dayTitle.getText().toString());
		assertEquals("[Scan]", rows(dayList).toString());

		// The next-event text opens that entry
		TextView nextEvent = (TextView) calendar.findViewById(R.id.info_next_event);
		assertEquals("Next Event: Scan", nextEvent.getText().toString());
		nextEvent.performClick();
		Intent edit = shadowOf(calendar).getNextStartedActivity();
		assertEquals(CalendarSetEventOrReminder.class.getName(), edit.getComponent().getClassName());
		// The intent names the entry shown as the next event, so the form opens it for editing.
		assertEquals(scan.id, edit.getIntExtra("entry_id", 0));

		// The info page is not shown again
		CalendarHome again = openCalendar().get();
		// A second opening starts no activity at all.
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void tappingAMarkedDayListsItsEntriesAndARowOpensOne() throws Exception {
		CalendarEntry checkUp = seed(1, "Check-up", "Bring notes", nextMonth(10, 7), nextMonth(10, 7), 0, 1);
		// The reminder runs from day 10 to day 11, so day 10 holds both an event and a reminder.
		seed(2, "", "Take pill", nextMonth(10, 8), nextMonth(11, 8), 2, 1);
		CalendarHome calendar = openCalendar().get();
		shadowOf(calendar).getNextStartedActivity();
		calendar.findViewById(R.id.button_arrow_right).performClick();
		CalendarWidget widget = (CalendarWidget) calendar.findViewById(R.id.calendar_widget);
		LocalDate next = LocalDate.now().plusMonths(1);

		tapDay(widget, next.withDayOfMonth(20));
		assertEquals(next.withDayOfMonth(20), widget.getSelectedDate());
		// A day without entries is only selected and opens nothing.
		assertNull(shadowOf(calendar).getNextStartedActivity());

		tapDay(widget, next.withDayOfMonth(10));
		CalendarListDayEntries day = TestSupport.next(calendar);
		ListView list = (ListView) day.findViewById(R.id.listview);
		// Entries are grouped under "Events" and "Reminders" header rows.
		assertEquals("[Events, Check-up, Reminders, Take pill]", rows(list).toString());
		clickRow(list, "Check-up");
		Intent edit = shadowOf(day).getNextStartedActivity();
		assertEquals(CalendarSetEventOrReminder.class.getName(), edit.getComponent().getClassName());
		assertEquals(checkUp.id, edit.getIntExtra("entry_id", 0));
	}

	@Test
	public void testScreenOpensAndItsButtonsStartNothing() {
		Activity test = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), GonalFActivity.class));
		for (int id : new int[] { R.id.add_event, R.id.pick_calendar, R.id.delete_event }) {
			// performClick returns true only when a click listener is set, so each button must
			// have one while starting no activity.
			assertTrue(test.findViewById(id).performClick());
		}
		assertNull(shadowOf(test).getNextStartedActivity());
		assertFalse(test.isFinishing());
	}
}
