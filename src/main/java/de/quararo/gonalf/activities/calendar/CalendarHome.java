/*
 * Shows the user's calendar entries in one of three modes (a month grid, a single-day list, or a
 * list running from today onward) and lets the user switch modes, page through days or months, and
 * open or create entries. onResume builds the layout for the current mode, loads all entries from
 * CalendarDataSource, then updateDateContent filters them into mDisplayValues, a map from
 * LocalDate.toString() keys to the entries falling on that date, expanding repeating reminders
 * into one occurrence per interval. Month mode paints widget cells from that map, while list and
 * day modes flatten it into EntryDisplayUnit rows for EntryDisplayAdapter. The same pass picks the
 * earliest upcoming event for the info line. Layout setup must run before updateDateContent, which
 * writes into the views that setup finds.
 */
package de.quararo.gonalf.activities.calendar;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.quararo.gonalf.R;
import de.quararo.gonalf.controller.CalendarEditEntryCommand;
import de.quararo.gonalf.controller.CalendarListDayEntriesCommand;
import de.quararo.gonalf.controller.CalendarNewEntryCommand;
import de.quararo.gonalf.controller.DisplayInfoCommand;
import de.quararo.gonalf.fonts.GonalFonts;
import de.quararo.gonalf.helpers.PreferenceHelper;
import de.quararo.gonalf.model.GonalFApplication;
import de.quararo.gonalf.model.calendar.CalendarDataSource;
import de.quararo.gonalf.model.calendar.CalendarEntry;
import de.quararo.gonalf.model.info.InfoConstants;
import de.quararo.gonalf.model.user.UserData;
import de.quararo.gonalf.tracking.Tracking;
import de.quararo.gonalf.widgets.calendar.CalendarCellDrawable;
import de.quararo.gonalf.widgets.calendar.CalendarWidget;
import de.quararo.gonalf.widgets.gender_specific.GenderTextPanelButtonView;
import de.quararo.gonalf.widgets.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import roboguice.activity.RoboActivity;

public class CalendarHome extends RoboActivity implements View.OnClickListener, CalendarWidget.OnDateChangedListener,
		AdapterView.OnItemClickListener, TitleBar.OnClickInfoListener {
	public static final String TAG = CalendarHome.class.getSimpleName();
	/**
	 * Selects which layout setupDisplay inflates and which branch updateDateContent,
	 * addDisplayDate and hitArrow take; starts as MONTH in onCreate.
	 */
	private DisplayModeTypes mCurrentDisplayMode;
	/**
	 * Rebuilt on every updateDateContent call; keys are LocalDate.toString() ("yyyy-MM-dd"), so
	 * every lookup must build its key the same way.
	 */
	private HashMap<String, ArrayList<CalendarEntry>> mDisplayValues;
	private CalendarWidget mCalendarWidget;
	private TitleBar mTitleBar;
    private UserData mUser;
	private PreferenceHelper mPrefs;
	/**
	 * Day shown in DAY mode; reset to today whenever the day layout is set up, then moved by the
	 * arrows.
	 */
	private LocalDate mCurrentDay;

	/**
	 * Latest date that received an entry in the last pass, never earlier than the first display
	 * date; refreshListViewContents iterates up to it inclusive.
	 */
	private LocalDate mLastDateDisplayed;

	/**
	 * Shared with the adapter for both the day title and the date headers in list mode.
	 */
	public static final DateTimeFormatter LISTVIEW_DATE_DISPLAY_FORMAT = DateTimeFormat.forPattern("EEE dd MMM yyyy");
	public static final DateTimeFormatter LISTVIEW_TIME_DISPLAY_FORMAT = DateTimeFormat.forPattern("HH:mm");
	private TextView mPeriodTitle;
	/**
	 * Full entry list loaded in onResume; mode switches and paging reuse it without reloading.
	 */
	private ArrayList<CalendarEntry> mCalendarEntries;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDisplayValues = new HashMap<String, ArrayList<CalendarEntry>>();
		mCurrentDisplayMode = DisplayModeTypes.MONTH;
		mPrefs = new PreferenceHelper(this);
        mUser = GonalFApplication.getInstance().getUserData();
        
        // The flag is cleared and saved before the info page opens, so the page appears only once
        // even if the activity is recreated.
        if (mUser.isFirstCalendarUse()) {
        	mUser.setFirstCalendarUse(false);
        	mPrefs.saveUserData(mUser);
        	showCalendarInfoPage();
        }
	}

	@Override
	public void onResume() {
		super.onResume();
		// Must run first because updateDateContent writes to mNextEventTV and, in MONTH mode, to
		// the calendar widget found here.
		setupDisplay();
		
		// The data source is opened only for this single read and closed straight away; everything
		// after works on the in-memory list.
		CalendarDataSource ds = new CalendarDataSource(this);
		ds.open();
		mCalendarEntries = ds.getAllEntriesInDbLatestFirst();
		ds.close();
		updateDateContent();
		switch (mCurrentDisplayMode) {
			case LIST:
				Tracking.getInstance().trackPageView("/My Diary/Calendar/Event & Reminder List View");
				break;
			case DAY:
				Tracking.getInstance().trackPageView("/My Diary/Calendar/Event & Reminder Day View");
				break;
			case MONTH:
				Tracking.getInstance().trackPageView("/My Diary/Calendar");
				break;
		}
	}

	private void setupDisplay() {
		switch (mCurrentDisplayMode) {
			case LIST:
				setContentView(R.layout.calendar_list_view);
				setUpListView();
				break;
			case DAY:
				setContentView(R.layout.calendar_day_view);
				setUpDayListView();
				updateDayListDateDisplay();
				
				break;
			case MONTH:
				setContentView(R.layout.calendar_month_view);
				setupCalendar();
				updateCalendarDateDisplay();
				break;
		}
		// Runs after the mode-specific setup because it relies on the newly inflated layout, so
		// the list, day and month buttons and the info text view must exist in all three layouts.
		setupCalendarInterface();

	}

	private void setUpDayListView() {
		// Each time the day layout is built, including on every resume, the day view starts again
		// from today.
		mCurrentDay = LocalDate.now();
        mLeftArrow = (ImageView) findViewById(R.id.button_arrow_left);
		mLeftArrow.setOnClickListener(this);
		mRightArrow = (ImageView) findViewById(R.id.button_arrow_right);
		mRightArrow.setOnClickListener(this);
		mPeriodTitle = (TextView) findViewById(R.id.current_date);
		mPeriodTitle.setTypeface(GonalFonts.getGeorgiaNormal(getResources().getAssets()));
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(this);
		mDisplayUnits = new ArrayList<CalendarHome.EntryDisplayUnit>();
		mAdapter = new EntryDisplayAdapter(this, mDisplayUnits);
		mListView.setAdapter(mAdapter);
		
	}

	private void setUpListView() {
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(this);
		mDisplayUnits = new ArrayList<CalendarHome.EntryDisplayUnit>();
		mAdapter = new EntryDisplayAdapter(this, mDisplayUnits);
		mListView.setAdapter(mAdapter);
	}

	private ImageView mLeftArrow;
	private ImageView mRightArrow;
	private TextView mNextEventTV;
	private CalendarEntry mNextEvent;
	private LocalDateTime mNextEventDisplayTime;
	private ListView mListView;
	private EntryDisplayAdapter mAdapter;
	private ArrayList<EntryDisplayUnit> mDisplayUnits;

	private void setupCalendar() {
		mCalendarWidget = (CalendarWidget) findViewById(R.id.calendar_widget);
		mCalendarWidget.setOnDateChangedListener(this);
		mLeftArrow = (ImageView) findViewById(R.id.button_arrow_left);
		mLeftArrow.setOnClickListener(this);
		mRightArrow = (ImageView) findViewById(R.id.button_arrow_right);
		mRightArrow.setOnClickListener(this);
		mPeriodTitle = (TextView) findViewById(R.id.current_date);
		mPeriodTitle.setTypeface(GonalFonts.getHelveticaBold(getResources().getAssets()));
		// Event and reminder buttons exist only in the month layout; their handler reads the
		// widget's selected date.
		View[] viewButtonList = { findViewById(R.id.button_event), findViewById(R.id.button_reminder) };
		for (View button : viewButtonList) {
			button.setOnClickListener(this);
		}
	}

	private void updateDayListDateDisplay() {
		mPeriodTitle.setText(LISTVIEW_DATE_DISPLAY_FORMAT.print(mCurrentDay));
	}
	private void updateCalendarDateDisplay() {
		// Prints, for example, "March 2013" for the widget's current month.
		DateTimeFormatter fmt = DateTimeFormat.forPattern("MMMM yyyy");
		mPeriodTitle.setText(fmt.print(mCalendarWidget.getCurrentMonth()));		
	}
	private void updateDateContent() {
		// Next-event tracking is reset here and recomputed from all entries, independent of the
		// date range of the current mode.
		mNextEvent = null;
		mNextEventDisplayTime = null;
		mDisplayValues.clear();
		LocalDate firstDisplayDate = null;
		LocalDateTime fromDate = null;
		LocalDateTime toDate = null;

		switch (mCurrentDisplayMode) {
			case LIST: {
				fromDate = LocalDateTime.now().withTime(0, 0, 0, 0);
				// LIST mode has no real upper bound: 2000 years ahead takes every future entry.
				// fromDate is today at 00:00:00.000.
				toDate = fromDate.plusYears(2000);
				firstDisplayDate = LocalDate.now();
				break;
			}
			case DAY: {
				fromDate = new LocalDateTime(mCurrentDay.getYear(), mCurrentDay.getMonthOfYear(), mCurrentDay.getDayOfMonth(), 0, 0);
				// Upper bound is 23:59:59.000, so an entry at 23:59:59.500 falls outside the day.
				toDate = fromDate.withTime(23, 59, 59, 0);
				firstDisplayDate = mCurrentDay;
				
				break;
			}
			case MONTH: {
				firstDisplayDate = mCalendarWidget.getFirstDisplayDate();
				fromDate = new LocalDateTime(firstDisplayDate.getYear(), firstDisplayDate.getMonthOfYear(), firstDisplayDate.getDayOfMonth(), 0, 0);
				// The month range is the widget's first visible date plus 38 days; entries later
				// than that are not marked.
				toDate = fromDate.plusDays(38);
				// Cells are cleared before addDisplayDate marks them again, so stale markers from
				// the previous month are removed.
				mCalendarWidget.clearAllCells();
				break;
			}
		}
		mLastDateDisplayed = firstDisplayDate;
		
		Log.d(TAG, "fromDate = " + fromDate.toString());
		Log.d(TAG, "toDate = " + toDate.toString());
		LocalDate testDate;

		for (CalendarEntry entry : mCalendarEntries) {
			Log.d(TAG, "Start date = " + entry.startTime.toString());
			Log.d(TAG, "entryEndDate date = " + entry.endTime.toString());

			if (entry.entryType == CalendarDataSource.ENTRY_TYPE_EVENT) {
				boolean newNextEvent = false;
				// Keeps the event with the earliest start time still in the future; ties keep the
				// first one met, because isBefore is strict.
				if (entry.startTime.isAfter(LocalDateTime.now())) {
					if (mNextEventDisplayTime == null) {
						newNextEvent = true;
					} else if (entry.startTime.isBefore(mNextEventDisplayTime)) {
						newNextEvent = true;
					}
				}
				if (newNextEvent) {
					mNextEvent = entry;
					mNextEventDisplayTime = entry.startTime;
				}

			}
			if (entry.entryType == CalendarDataSource.ENTRY_TYPE_REMINDER) {
				// The first occurrence at startTime is always considered, whether or not the
				// reminder repeats.
				addDisplayDate(fromDate, toDate, entry.startTime, entry);
				int dayInterval = 0;
				// repetition type -> days between reminder occurrences
				switch (entry.repitionType) {
					case CalendarDataSource.REPITION_TYPE_EVERY_DAY:
						dayInterval = 1;
						break;
					case CalendarDataSource.REPITION_TYPE_EVERY_OTHER_DAY:
						dayInterval = 2;
						break;
					case CalendarDataSource.REPITION_TYPE_EVERY_WEEK:
						dayInterval = 7;
						break;
				}

				// A repetition type not listed above leaves the interval at 0, so the reminder
				// shows only on its start date.
				if (dayInterval > 0) {
					LocalDateTime endTime = entry.endTime;
					// Occurrences are cut at whichever comes first, the reminder's end or the
					// display range end, so large ranges don't generate needless dates.
					if (toDate.isBefore(entry.endTime)) {
						endTime = toDate;
					}
					// Days.daysBetween counts whole days, and int division already floors.
					// Example: start 1 Mar 10:00, end 10 Mar 10:00 gives 9 days; weekly gives 9/7
					// = 1 extra date (8 Mar), every other day gives 9/2 = 4 (3, 5, 7, 9 Mar).
					int reps = (int) Math.floor(Days.daysBetween(entry.startTime, endTime).getDays() / dayInterval);

					for (int dx = 0; dx < reps; dx++) {
						// Occurrences are counted from startTime, not fromDate, so dates before
						// the range are still generated but dropped by addDisplayDate's range
						// check.
						LocalDateTime newDate = entry.startTime.plusDays((dx + 1) * dayInterval);
						addDisplayDate(fromDate, toDate, newDate, entry);
					}
				}

			} else {
				addDisplayDate(fromDate, toDate, entry.startTime, entry);
			}

		}
		// MONTH needs no step here because addDisplayDate has already painted the widget cells
		// during the loop.
		switch (mCurrentDisplayMode) {
			case LIST: {
				refreshListViewContents();
				break;
			}
			case DAY: {
				refreshDayListViewContents();
				break;
			}
		}

		if (mNextEvent != null) {
			mNextEventTV.setText("Next Event: " + mNextEvent.title);
		} else {
			mNextEventTV.setText("No Events");
		}

		testDate = new LocalDate(2012, 8, 10);

		ArrayList<CalendarEntry> valuesInMap = mDisplayValues.get(testDate.toString());
		Log.d(TAG, "on date : " + testDate.toString() + "values = " + valuesInMap);
	}

	/**
	 * Both range ends are inclusive; a matching date is filed under its calendar day (time
	 * dropped), and in MONTH mode the widget cell is marked by entry type.
	 */
	private void addDisplayDate(LocalDateTime fromDate, LocalDateTime toDate, LocalDateTime displayDateSource, CalendarEntry calendarEntry) {
		boolean showDate = false;
		if ((displayDateSource.isAfter(fromDate) || (displayDateSource.isEqual(fromDate)))
				&& (displayDateSource.isBefore(toDate) || (displayDateSource.isEqual(toDate)))) {
			showDate = true;
		}

		if ((displayDateSource.isAfter(fromDate) || (displayDateSource.isEqual(fromDate)))
				&& (displayDateSource.isBefore(toDate) || (displayDateSource.isEqual(toDate)))) {
			showDate = true;
		}

		if (showDate) {
			LocalDate dateToAdd = getLocalDateFromLocalDateTime(displayDateSource);

			ArrayList<CalendarEntry> valuesInMap = mDisplayValues.get(dateToAdd.toString());
			if (valuesInMap == null) {
				valuesInMap = new ArrayList<CalendarEntry>();
			}
			valuesInMap.add(calendarEntry);
			// Putting the list back is only needed when it was just created; for an existing list
			// the add above already updated the map's entry.
			mDisplayValues.put(dateToAdd.toString(), valuesInMap);


			// Advances the list-mode end date so refreshListViewContents covers the latest date
			// that received an entry.
			if (dateToAdd.isAfter(mLastDateDisplayed)) {
				mLastDateDisplayed = dateToAdd;
			}

			switch (mCurrentDisplayMode) {
				case LIST: {
					break;
				}
				case DAY: {
					break;
				}
				case MONTH: {
					switch (calendarEntry.entryType) {
						case CalendarDataSource.ENTRY_TYPE_EVENT:
							mCalendarWidget.setCellState(dateToAdd, CalendarCellDrawable.CellState.EVENT);
							break;
						case CalendarDataSource.ENTRY_TYPE_REMINDER:
							mCalendarWidget.setCellState(dateToAdd, CalendarCellDrawable.CellState.REMINDER);
							break;
					}
					break;
				}
			}
		}
	}

	private void setupCalendarInterface() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mTitleBar.setOnClickInfoListener(this);
		View[] viewButtonList = { findViewById(R.id.button_list), findViewById(R.id.button_day), findViewById(R.id.button_month) };
		for (View button : viewButtonList) {
			button.setOnClickListener(this);
		}
		mNextEventTV = (TextView) findViewById(R.id.info_next_event);
		mNextEventTV.setTypeface(GonalFonts.getHelveticaBold(getResources().getAssets()));
		mNextEventTV.setOnClickListener(this);

		int buttonToSelect = 0;
		switch (mCurrentDisplayMode) {
			case LIST:
				buttonToSelect = R.id.button_list;
				break;
			case DAY:
				buttonToSelect = R.id.button_day;
				break;
			case MONTH:
				buttonToSelect = R.id.button_month;
				break;
		}
		// 0 is the "no match" value, so no button is selected if the mode matches none of the
		// cases.
		if (buttonToSelect != 0) {
			GenderTextPanelButtonView button = (GenderTextPanelButtonView) findViewById(buttonToSelect);
			button.setSelected(true);
		}
	}

	/**
	 * Calendar home interface click handling
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_arrow_left:
				hitArrow(-1);
				break;
			case R.id.button_arrow_right:
				hitArrow(1);
				break;

			case R.id.button_list: {
				newViewType(DisplayModeTypes.LIST);
				break;
			}
			case R.id.button_day: {
				newViewType(DisplayModeTypes.DAY);
				break;
			}
			case R.id.button_month: {
				newViewType(DisplayModeTypes.MONTH);
				break;
			}
			case R.id.button_event:
			case R.id.button_reminder: {
				boolean isEvent = true;
				// A click on the reminder button creates a reminder; the event button keeps
				// isEvent true.
				if (v.getId() == R.id.button_reminder) {
					isEvent = false;
				}
				LocalDate dateSelected = mCalendarWidget.getSelectedDate();
				// New entries are pre-filled with noon on the widget's selected date, printed in
				// the data source's datetime format.
				LocalDateTime datetime = new LocalDateTime(dateSelected.getYear(), dateSelected.getMonthOfYear(), dateSelected.getDayOfMonth(), 12,
						0);
				CalendarNewEntryCommand newEvent = new CalendarNewEntryCommand(CalendarDataSource.DATETIME_STRING_FORMAT.print(datetime), isEvent,
						this);
				newEvent.execute();
				break;
			}

			// Opens the entry chosen as next event in the last updateDateContent pass; if there
			// was none, the click does nothing.
			case R.id.info_next_event:
				if (mNextEvent != null) {
					new CalendarEditEntryCommand(mNextEvent.id, this).execute();
				}
				break;

		}
	}

	private void hitArrow(int delta) {
		// LIST has no case, so the arrows have no effect in list mode.
		switch (mCurrentDisplayMode) {
			case DAY: {
				// A negative delta moves one day back, a positive one moves one day forward; the
				// map is rebuilt for the new day before the title and rows update.
				mCurrentDay = mCurrentDay.plusDays(delta);
				updateDateContent();
				updateDayListDateDisplay();
				refreshDayListViewContents();
				break;
			}
			case MONTH:
				// In MONTH mode this method only moves the widget; it does not recompute the title
				// or the cell markers itself.
				if (delta < 0) {
					mCalendarWidget.goPreviousMonth();
				} else {
					mCalendarWidget.goNextMonth();
				}
				break;
		}
	}

	private LocalDate getLocalDateFromLocalDateTime(LocalDateTime from) {
		return new LocalDate(from.getYear(), from.getMonthOfYear(), from.getDayOfMonth());
	}

	private void newViewType(DisplayModeTypes newView) {
		// Picking the mode already shown is ignored, so the layout is not rebuilt.
		if (newView != mCurrentDisplayMode) {
			mCurrentDisplayMode = newView;
			setupDisplay();
			// Reuses the entries already in memory; only onResume reloads them from the database.
			updateDateContent();
		}
	}

	@Override
	public void onMonthChanged(CalendarWidget v) {
		Log.d(TAG, "First onMonthChanged = ");
		updateCalendarDateDisplay();
		updateDateContent();
		
	}

	@Override
	public void onDateChanged(CalendarWidget v, boolean newSelectionIsInCurrentMonth) {
		// The key is built with LocalDate.toString(), matching the keys written by addDisplayDate.
		ArrayList<CalendarEntry> valuesInMap = mDisplayValues.get(mCalendarWidget.getSelectedDate().toString());
		Log.d(TAG, "First onDateChanged = " + mCalendarWidget.getSelectedDate().toString());
		Log.d(TAG, "First onDateChanged = " + valuesInMap);
		

		// The day's entry list opens only when the selected date has at least one entry in the
		// current month range.
		if ((valuesInMap != null) && (valuesInMap.size() > 0)) {
			CalendarListDayEntriesCommand daysEntries = new CalendarListDayEntriesCommand(getIdArray(valuesInMap), this);
			daysEntries.execute();
			
		}
	}

	private ArrayList<Integer> getIdArray(ArrayList<CalendarEntry> entries) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (CalendarEntry entry : entries) {
			ids.add(entry.id);
		}
		return ids;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ArrayAdapter's getItemId returns the position, so id is used directly as the index into
		// the display units.
		int arrayIndex = (int) id;
		EntryDisplayUnit displayEntryUnit = mAdapter.getItem(arrayIndex);
		switch (displayEntryUnit.displayType) {
			// Date header rows are not clickable targets and do nothing.
			case DATE_TITLE:
				
				break;
			case EVENT:
			case REMINDER:
			{
				CalendarEditEntryCommand editCommand = new CalendarEditEntryCommand(displayEntryUnit.entryToDisplay.id,  this);
				editCommand.execute();
				break;
				
			}			
		}

	}

	private void refreshDayListViewContents() {
		mDisplayUnits.clear();

			// Relies on updateDateContent having filled the map for mCurrentDay; other dates are
			// never present in DAY mode.
			ArrayList<CalendarEntry> valuesInMap = mDisplayValues.get(mCurrentDay.toString());
			if ((valuesInMap != null) && (valuesInMap.size() > 0)) {
				addEntries(valuesInMap);
			
		}
		mAdapter.notifyDataSetChanged();
		
	}

	/**
	 * Events are listed first and reminders after them; within each group the order is the order
	 * they were added to the map for that date.
	 */
	private void addEntries(ArrayList<CalendarEntry> entries) {
		for (CalendarEntry entry : entries) {
			if (entry.entryType == CalendarDataSource.ENTRY_TYPE_EVENT) {
				EntryDisplayUnit displayEvent = new EntryDisplayUnit();
				displayEvent.displayType = DisplayType.EVENT;
				displayEvent.entryToDisplay = entry;
				mDisplayUnits.add(displayEvent);
			}
		}

		for (CalendarEntry entry : entries) {
			if (entry.entryType == CalendarDataSource.ENTRY_TYPE_REMINDER) {
				EntryDisplayUnit displayReminder = new EntryDisplayUnit();
				displayReminder.displayType = DisplayType.REMINDER;
				displayReminder.entryToDisplay = entry;
				mDisplayUnits.add(displayReminder);
			}
		}
	}

	private void refreshListViewContents() {
		LocalDate today = LocalDate.now();
		// Example: if the latest entry falls 3 days from today, daysRange is 3 and the loop checks
		// today through today+3 inclusive.
		int daysRange = Days.daysBetween(today, mLastDateDisplayed).getDays();

		mDisplayUnits.clear();
		for (int d = 0; d <= daysRange; d++) {
			LocalDate testDate = today.plusDays(d);
			ArrayList<CalendarEntry> valuesInMap = mDisplayValues.get(testDate.toString());
			if ((valuesInMap != null) && (valuesInMap.size() > 0)) {
				// A date header row is added only for days that have entries, followed directly by
				// that day's event and reminder rows.
				EntryDisplayUnit title = new EntryDisplayUnit();
				title.displayType = DisplayType.DATE_TITLE;
				title.dateToDisplay = testDate;
				mDisplayUnits.add(title);
				addEntries(valuesInMap);
			}
		}
		mAdapter.notifyDataSetChanged();
		
	}

	/**
	 * InfoBar handling!
	 */
	@Override
	public void onInfoClicked() {
		showCalendarInfoPage();

	}

	private void showCalendarInfoPage() {
		new DisplayInfoCommand(InfoConstants.CALENDAR, this).execute();		
	}

	/**
	 * Internal view mode: LIST shows everything from today on, DAY shows one day, MONTH shows the
	 * grid.
	 */
	private enum DisplayModeTypes {
		LIST, DAY, MONTH
	}

	/**
	 * Row kind in the list adapter: DATE_TITLE rows carry dateToDisplay, while EVENT and REMINDER
	 * rows carry entryToDisplay.
	 */
	public enum DisplayType {
		DATE_TITLE, EVENT, REMINDER
	}

	/**
	 * Adapter over the activity's mDisplayUnits list; the activity changes that list in place and
	 * then calls notifyDataSetChanged.
	 */
	class EntryDisplayAdapter extends ArrayAdapter<EntryDisplayUnit> {

		protected Context context;
		protected ArrayList<EntryDisplayUnit> allItems;

		public EntryDisplayAdapter(Context context, ArrayList<EntryDisplayUnit> values) {
			super(context, 0, values);
			this.context = context;
			allItems = values;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			EntryDisplayUnit displayEntryUnit = getItem(position);

			// Each call inflates a new row, so the date-header and entry layouts never have to be
			// told apart on reuse.
			LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			int resId = R.layout.calendar_list_view_event;
			switch (displayEntryUnit.displayType) {
				case DATE_TITLE:
					resId = R.layout.calendar_list_view_date;
					break;
			}
			View view = inflator.inflate(resId, parent, false);

			switch (displayEntryUnit.displayType) {
				case DATE_TITLE:
				{
					TextView title = (TextView) view.findViewById(R.id.title);
					title.setText(LISTVIEW_DATE_DISPLAY_FORMAT.print(displayEntryUnit.dateToDisplay));
					title.setTypeface(GonalFonts.getGeorgiaItalic(getAssets()));
					break;	
				}
				case EVENT:
				case REMINDER:
				{
					TextView time = (TextView) view.findViewById(R.id.date);
					if (time != null) {
						time.setText(LISTVIEW_TIME_DISPLAY_FORMAT.print(displayEntryUnit.entryToDisplay.startTime));
						time.setTypeface(GonalFonts.getHelveticaRoman(getAssets()));
					}
					TextView eventTitle = (TextView) view.findViewById(R.id.title);
					eventTitle.setTypeface(GonalFonts.getHelveticaBold(getAssets()));
					
					// Events show their title in purple, and reminders show their message in
					// green.
					if (displayEntryUnit.displayType == DisplayType.EVENT) {
						time.setTextColor(getResources().getColor(R.color.purple));
						eventTitle.setTextColor(getResources().getColor(R.color.purple));
						eventTitle.setText(displayEntryUnit.entryToDisplay.title);
					} else {
						time.setTextColor(getResources().getColor(R.color.green));
						eventTitle.setTextColor(getResources().getColor(R.color.green));
						eventTitle.setText(displayEntryUnit.entryToDisplay.message);
					}
						

					break;
				}
			}
			
			

			return view;
		}

		/**
		 * Reads the shared list directly, so changes the activity makes show up after
		 * notifyDataSetChanged.
		 */
		public EntryDisplayUnit getItem(int position) {
			return allItems.get(position);
		}

		@Override
		public int getCount() {
			return allItems.size();

		}
	}

	/**
	 * One list row: either a date header or a single entry, according to displayType.
	 */
	class EntryDisplayUnit {
		public DisplayType displayType;
		public LocalDate dateToDisplay;
		public CalendarEntry entryToDisplay;
	}
}
