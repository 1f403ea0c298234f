/*
 * One activity either edits a single diary DayLog or lists a month of past logs, switching layouts
 * in place. The view mode comes from the intent extras. onResume loads the log and the first and
 * last record dates from LogFeelingsDataSource, then newDisplayMode inflates the matching layout,
 * rebinds view fields and fills either the checkbox-and-notes form or the month list. Checkbox
 * clicks and note edits change mCurrentLog in memory only, and the save button commits it. Each
 * data-source use opens and closes its own instance around the calls.
 */
package de.quararo.gonalf.activities.diary.log_feelings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.quararo.gonalf.R;
import de.quararo.gonalf.controller.OpenDiaryLogItemResponseCommand;
import de.quararo.gonalf.controller.OpenPreviousDiaryLogItemCommand;
import de.quararo.gonalf.fonts.GonalFonts;
import de.quararo.gonalf.helpers.DisplayHelper;
import de.quararo.gonalf.helpers.MathHelper;
import de.quararo.gonalf.model.diary.DayLog;
import de.quararo.gonalf.model.diary.LogFeelingsDataSource;
import de.quararo.gonalf.model.diary.LogFeelingsHelper;
import de.quararo.gonalf.tracking.Tracking;
import de.quararo.gonalf.widgets.TabButton;
import de.quararo.gonalf.widgets.gender_specific.GenderTextPanelButtonView;
import de.quararo.gonalf.widgets.gender_specific.GenderTextView;

import java.util.ArrayList;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import roboguice.activity.RoboActivity;

public class MyDiaryLog extends RoboActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		TextWatcher {

	public static final String TAG = MyDiaryLog.class.getSimpleName();

	/**
	 * View modes sent in the VIEW_MODE extra: today's editor with tabs, the month list of past
	 * logs, and the editor for one saved log opened by id.
	 */
	public static final int VIEW_MODE_EDIT_TODAY = 0;
	public static final int VIEW_MODE_LOG_PAST = 1;
	public static final int VIEW_MODE_EDIT_PREVIOUS = 2;

	public static final String VIEW_MODE = "view_mode";
	/**
	 * Extra holding a DayLog database id; onResume reads it only in VIEW_MODE_EDIT_PREVIOUS.
	 */
	public static final String ITEM_TO_EDIT_ID = "item_to_edit_id";

	private int mCurrentViewMode;
	/**
	 * Set to 0 when the extras lack ITEM_TO_EDIT_ID; it is used only to load the log in
	 * edit-previous mode.
	 */
	private int mEditDayLogId;

	/**
	 * The log being edited; checkbox clicks and notes edits mutate it directly, and it reaches the
	 * database only through the save button.
	 */
	private DayLog mCurrentLog;
	/**
	 * Backing list shared by reference with mAdapter; updatePreviousView refills it in place, so
	 * the adapter sees new contents without being rebuilt.
	 */
	private ArrayList<DayLog> mListDisplayUnits;
	private ListDisplayAdapter mAdapter;
	private ListView mListView;

	private GenderTextView mTitle;

	private LinearLayout mTabLayout;
	private TabButton mTabToday;
	private TabButton mTabPrevious;

	private EditText mEditText;
	private GenderTextView mSaveButton;

	public static final DateTimeFormatter MONTH_DATE_DISPLAY_FORMAT = DateTimeFormat
			.forPattern("MMM yyyy");
	public static final DateTimeFormatter DATE_DISPLAY_FORMAT = DateTimeFormat.forPattern("d MMM");

	private ImageView mLeftArrow;
	private ImageView mRightArrow;
	private TextView mPeriodTitle;
	/**
	 * Kept at the first day of the month shown in the past list by onCreate and goMonth, so month
	 * arithmetic and range queries start from the 1st.
	 */
	private LocalDate mCurrentMonth;
	/**
	 * Paging bounds loaded in onResume; updateArrows compares candidate months against them.
	 */
	private LocalDate mFirstRecordDate;
	private LocalDate mLastRecordDate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent().getExtras() != null) {
			mCurrentViewMode = getIntent().getExtras().getInt(VIEW_MODE, VIEW_MODE_EDIT_TODAY);
			mEditDayLogId = getIntent().getExtras().getInt(ITEM_TO_EDIT_ID, 0);
		} else {
			mCurrentViewMode = VIEW_MODE_EDIT_TODAY;
		}

		// Example: on the 17th of a month this yields the 1st of that month, so the past list
		// opens on the current month.
		mCurrentMonth = LocalDate.now().dayOfMonth().withMinimumValue();

		mListDisplayUnits = new ArrayList<DayLog>();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A fresh data source is opened here and closed before any layout work.
		LogFeelingsDataSource ds = new LogFeelingsDataSource(this);
		ds.open();

		switch (mCurrentViewMode) {
		case VIEW_MODE_EDIT_TODAY:
		case VIEW_MODE_LOG_PAST:
			// Both the today editor and the past list load today's log, so switching to the today
			// tab edits it. If none is stored, an unsaved DayLog dated today is created, which
			// save then commits.
			mCurrentLog = ds.getTodaysLog();
			if (mCurrentLog == null) {
				mCurrentLog = new DayLog();
				mCurrentLog.date = LocalDate.now();
			}
			break;
		case VIEW_MODE_EDIT_PREVIOUS:
			// Loads the saved log whose id came in the intent extras.
			mCurrentLog = ds.getDayLogInDbById(mEditDayLogId);

			break;
		}

		mFirstRecordDate = ds.getFirstDateOrToday();
		mLastRecordDate = ds.getLastDateOrToday();

		// Lifts the last bound to today, so forward paging can reach the current month even when
		// the newest record is older.
		if (mLastRecordDate.isBefore(LocalDate.now())) {
			mLastRecordDate = LocalDate.now();
		}

		ds.close();

		// The whole UI is rebuilt on every resume, so coming back from another screen shows
		// current database contents.
		newDisplayMode(mCurrentViewMode);
	}

	private void newDisplayMode(int newViewMode) {
		// Must run before mCurrentViewMode changes, because it checks the outgoing mode to detach
		// this activity as text watcher from the current EditText.
		clearLayoutReferences();
		mCurrentViewMode = newViewMode;
		switch (mCurrentViewMode) {
		case VIEW_MODE_EDIT_TODAY:
		case VIEW_MODE_EDIT_PREVIOUS:
			// Both edit modes share one layout; makeLayoutChangesForPastEdit applies their
			// differences afterwards.
			setContentView(R.layout.diary_log);
			break;
		case VIEW_MODE_LOG_PAST:
			setContentView(R.layout.diary_previous);
			break;
		}

		// Order matters: view fields must point into the new layout before the tabs, titles and
		// data are bound to them.
		updateLayoutReferences();
		updateTabButtons();
		switch (mCurrentViewMode) {
		case VIEW_MODE_EDIT_TODAY:
		case VIEW_MODE_EDIT_PREVIOUS:
			Tracking.getInstance().trackPageView("/My Diary/Feelings/Today Feelings");
			makeLayoutChangesForPastEdit();
			updateCurrentLogView();
			break;
		case VIEW_MODE_LOG_PAST:
			Tracking.getInstance().trackPageView("/My Diary/Feelings/Previous Feelings");
			updatePreviousView();
			break;
		}
	}

	/**
	 * Today mode hides delete and shows the present-tense title. Edit-previous hides the tab strip
	 * and shows the past-tense title, so the user cannot tab away from the opened log.
	 */
	private void makeLayoutChangesForPastEdit() {
		switch (mCurrentViewMode) {
		case VIEW_MODE_EDIT_TODAY:
			mDeleteButton.setVisibility(View.GONE);
			mTitle.setText(getResources().getText(R.string.label_today_i_feel));
			break;
		case VIEW_MODE_EDIT_PREVIOUS:
			mTabLayout.setVisibility(View.GONE);
			mTitle.setText(getResources().getText(R.string.label_today_i_felt));
			break;
		}
	}

	private void updateCurrentLogView() {

		// Every box is unticked first so no state from an earlier layout remains; then only the
		// ids the helper derives from mCurrentLog are ticked.
		for (int chkBoxResId : LogFeelingsHelper.ALL_CHECKBOX_RES_IDS) {
			CheckBox c = (CheckBox) findViewById(chkBoxResId);
			c.setTypeface(GonalFonts.getHelveticaRoman(getAssets()));
			c.setChecked(false);
		}
		ArrayList<Integer> selectedCheckboxes = LogFeelingsHelper
				.getSelectedCheckboxIdsFromDayLog(mCurrentLog);
		for (int chkBoxResId : selectedCheckboxes) {
			CheckBox c = (CheckBox) findViewById(chkBoxResId);
			c.setChecked(true);
		}
		// The watcher is already attached, so setText fires afterTextChanged, which writes the
		// same notes back into mCurrentLog.
		mEditText.setText(mCurrentLog.notes);

	}

	private void updatePreviousView() {
		// The pattern "MMM yyyy" prints the short month name followed by the four-digit year.
		mPeriodTitle.setText(MONTH_DATE_DISPLAY_FORMAT.print(mCurrentMonth));
		updateArrows();

		mListDisplayUnits.clear();

		LogFeelingsDataSource ds = new LogFeelingsDataSource(this);
		ds.open();

		// The query runs from the month's first day to its last day as computed by
		// withMaximumValue, for example the 1st to the 30th of a thirty-day month.
		ArrayList<DayLog> allLogsInMonth = ds.getDayLogsInPeriod(mCurrentMonth, mCurrentMonth
				.dayOfMonth().withMaximumValue());

		ds.close();

		mListDisplayUnits.addAll(allLogsInMonth);

		// Makes the list redraw from the refilled shared list.
		mAdapter.notifyDataSetInvalidated();
	}

	private void updateArrows() {
		// Disabled arrows are also made unclickable, so onClick never receives their ids.
		if (isOkGoBackMonth()) {
			mLeftArrow.setEnabled(true);
			mLeftArrow.setClickable(true);
			Log.d(TAG, "enabled left arrow");
		} else {
			mLeftArrow.setEnabled(false);
			mLeftArrow.setClickable(false);
			Log.d(TAG, "disabled left arrow");

		}
		if (isOkGoForwardsMonth()) {
			mRightArrow.setEnabled(true);
			mRightArrow.setClickable(true);
			Log.d(TAG, "enabled mRightArrow arrow");
		} else {
			mRightArrow.setEnabled(false);
			mRightArrow.setClickable(false);
			Log.d(TAG, "disabled mRightArrow arrow");
		}
	}

	/**
	 * Going back is allowed when the previous month's last day is on or after the first record
	 * date, or on or after the 1st of the current month. Example: viewing March with a first
	 * record on 10 February, the candidate end of 28 February is after it, so the result is true.
	 * Viewing February, 31 January is before both bounds when the current month is later, so the
	 * result is false.
	 */
	protected boolean isOkGoBackMonth() {
		// we can go back if
		// IS month end date after first entry date or...
		LocalDate newMonth = mCurrentMonth.plusMonths(-1);
		LocalDate newMonthEnd = newMonth.dayOfMonth().withMaximumValue();
		if (newMonthEnd.isAfter(mFirstRecordDate) || newMonthEnd.isEqual(mFirstRecordDate)) {
			Log.d(TAG, "its after = ");
			return true;
		}
		LocalDate currentMonthStart = LocalDate.now().withDayOfMonth(1);
		if (newMonthEnd.isAfter(currentMonthStart) || newMonthEnd.isEqual(currentMonthStart)) {
			return true;
		}
		return false;

	}

	/**
	 * Example: viewing May with a last bound of 3 June, the candidate start of 1 June is before
	 * it, so the result is true; viewing June, 1 July is after it, so the result is false.
	 */
	protected boolean isOkGoForwardsMonth() {
		// we can go forward if month start date before or equal to last entry
		// date
		LocalDate newMonth = mCurrentMonth.plusMonths(1);
		LocalDate newMonthStart = newMonth.dayOfMonth().withMinimumValue();
		if (newMonthStart.isBefore(mLastRecordDate) || newMonthStart.isEqual(mLastRecordDate)) {
			return true;
		}
		return false;

	}

	/**
	 * Only the edit modes register the text watcher, so only they detach it; the null check covers
	 * the first layout, when no EditText exists yet.
	 */
	private void clearLayoutReferences() {
		switch (mCurrentViewMode) {
		case VIEW_MODE_EDIT_TODAY:
		case VIEW_MODE_EDIT_PREVIOUS:
			if (mEditText != null) {
				mEditText.removeTextChangedListener(this);
			}
		}
	}

	private GenderTextPanelButtonView mEmailButton;
	private GenderTextPanelButtonView mDeleteButton;

	private void updateLayoutReferences() {
		// Both layouts must contain the tab ids, since listeners are set on them in every mode
		// without null checks.
		mTabLayout = (LinearLayout) findViewById(R.id.tab_layout);
		mTabToday = (TabButton) findViewById(R.id.button_tab_todays);
		mTabPrevious = (TabButton) findViewById(R.id.button_tab_previous);
		mTabToday.setOnClickListener(this);
		mTabPrevious.setOnClickListener(this);

		switch (mCurrentViewMode) {
		case VIEW_MODE_EDIT_TODAY:
		case VIEW_MODE_EDIT_PREVIOUS:
			mTitle = (GenderTextView) findViewById(R.id.title);
			mTitle.setTypeface(GonalFonts.getGeorgiaNormal(getAssets()));
			mSaveButton = (GenderTextView) findViewById(R.id.button_save);
			mSaveButton.setOnClickListener(this);
			mSaveButton.setTypeface(GonalFonts.getGeorgiaNormal(getAssets()));

			mDeleteButton = (GenderTextPanelButtonView) findViewById(R.id.button_delete);
			mDeleteButton.setOnClickListener(this);

			mEditText = (EditText) findViewById(R.id.notes);
			mEditText.addTextChangedListener(this);

			// On short screens each checkbox height is fixed at 22 dp converted to pixels and
			// floored; at density 1.5 this gives 33 px.
			boolean isShortScreen = DisplayHelper.isShortScreen(this);

			for (int chkBoxResId : LogFeelingsHelper.ALL_CHECKBOX_RES_IDS) {
				CheckBox c = (CheckBox) findViewById(chkBoxResId);
				c.setTypeface(GonalFonts.getHelveticaRoman(getAssets()));
				c.setOnClickListener(this);
				c.setChecked(false);
				if (isShortScreen) {
					// change height
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) c.getLayoutParams();
					lp.height = MathHelper
							.floatFloorToInt(22f * getResources().getDisplayMetrics().density);
					c.setLayoutParams(lp);
				}
			}

			break;

		case VIEW_MODE_LOG_PAST:
			mEmailButton = (GenderTextPanelButtonView) findViewById(R.id.button_email);
			mEmailButton.setOnClickListener(this);
			mLeftArrow = (ImageView) findViewById(R.id.button_arrow_left);
			mLeftArrow.setOnClickListener(this);
			mRightArrow = (ImageView) findViewById(R.id.button_arrow_right);
			mRightArrow.setOnClickListener(this);
			mPeriodTitle = (TextView) findViewById(R.id.current_date);
			mPeriodTitle.setTypeface(GonalFonts.getGeorgiaNormal(getResources().getAssets()));

			mListView = (ListView) findViewById(R.id.listview);
			mListView.setOnItemClickListener(this);

			// A new adapter is created each time the list layout is inflated, always wrapping the
			// same mListDisplayUnits list.
			mAdapter = new ListDisplayAdapter(this, mListDisplayUnits);
			mListView.setAdapter(mAdapter);
			break;
		}

	}

	/**
	 * Edit-previous mode selects neither tab, since makeLayoutChangesForPastEdit hides the tab
	 * strip in that mode.
	 */
	private void updateTabButtons() {

		switch (mCurrentViewMode) {
		case VIEW_MODE_EDIT_TODAY:
			mTabToday.setSelected(true);
			mTabPrevious.setSelected(false);
			break;
		case VIEW_MODE_LOG_PAST:
			mTabToday.setSelected(false);
			mTabPrevious.setSelected(true);
			break;

		}

	}

	/**
	 * Reads straight from the list it was given and inflates a new row on every getView call
	 * without reusing convertView.
	 */
	class ListDisplayAdapter extends ArrayAdapter<DayLog> {
		protected Context context;
		protected ArrayList<DayLog> allItems;

		public ListDisplayAdapter(Context context, ArrayList<DayLog> values) {
			// Resource id 0 is passed because getView inflates its own row layout.
			super(context, 0, values);
			this.context = context;
			allItems = values;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			DayLog dayLog = getItem(position);

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.diary_list_item_view, parent, false);

			TextView note = (TextView) view.findViewById(R.id.notes);
			note.setTypeface(GonalFonts.getHelveticaRoman(getAssets()));

			note.setText(dayLog.notes);

			TextView feelings = (TextView) view.findViewById(R.id.feelings);
			feelings.setTypeface(GonalFonts.getHelveticaRoman(getAssets()));
			feelings.setText(LogFeelingsHelper.getFeelingsLineFromDayLog(dayLog,
					getResources()));

			TextView date = (TextView) view.findViewById(R.id.date);
			date.setTypeface(GonalFonts.getGeorgiaItalic(getAssets()));
			date.setText(DATE_DISPLAY_FORMAT.print(dayLog.date));

			return view;
		}

		@Override
		public DayLog getItem(int position) {
			return allItems.get(position);
		}

		@Override
		public int getCount() {
			return allItems.size();
		}
	}

	private void hitCheckBox(int boxId) {

	}

	/**
	 * Collects the ids of all ticked boxes and hands the full set to the helper, which sets the
	 * log's feelings from it rather than toggling the one box clicked.
	 */
	private void applyCheckboxValuesToCurrent() {
		ArrayList<Integer> selectedCheckboxes = new ArrayList<Integer>();
		for (int chkBoxResId : LogFeelingsHelper.ALL_CHECKBOX_RES_IDS) {
			CheckBox c = (CheckBox) findViewById(chkBoxResId);
			if (c.isChecked()) {
				selectedCheckboxes.add(chkBoxResId);
			}
		}
		LogFeelingsHelper.applySelectedCheckboxIdsToDayLog(mCurrentLog, selectedCheckboxes);
	}

	@Override
	public void onClick(View v) {

		// In the edit modes, a click on any feelings checkbox re-reads every box into mCurrentLog;
		// other clicks go on to the id switch below.
		switch (mCurrentViewMode) {
		case VIEW_MODE_EDIT_TODAY:
		case VIEW_MODE_EDIT_PREVIOUS:
			for (int chkBoxResId : LogFeelingsHelper.ALL_CHECKBOX_RES_IDS) {
				if (chkBoxResId == v.getId()) {
					applyCheckboxValuesToCurrent();
					break;
				}
			}
			break;
		}
		switch (v.getId()) {

		case R.id.button_email:
			emailLogs();
			break;

		case R.id.button_arrow_left:
			goMonth(-1);
			break;

		case R.id.button_arrow_right:
			goMonth(1);
			break;

		case R.id.button_tab_todays:
			newDisplayMode(VIEW_MODE_EDIT_TODAY);
			break;

		case R.id.button_tab_previous:
			newDisplayMode(VIEW_MODE_LOG_PAST);
			break;

		case R.id.button_save:
			// Commits mCurrentLog. In edit-previous mode the activity finishes, and in both modes
			// the response command then runs with the log's id.
			LogFeelingsDataSource ds = new LogFeelingsDataSource(this);
			ds.open();
			ds.commitDayLog(mCurrentLog);
			ds.close();
			if (mCurrentViewMode == VIEW_MODE_EDIT_PREVIOUS) {
				finish();
			}
			new OpenDiaryLogItemResponseCommand(mCurrentLog.id, this).execute();
			break;

		case R.id.button_delete:
			// Deletes the log on screen from the database and closes the screen.
			LogFeelingsDataSource ds2 = new LogFeelingsDataSource(this);
			ds2.open();
			ds2.deleteDayLog(mCurrentLog);
			ds2.close();
			finish();
			break;
		}

	}

	public static final DateTimeFormatter EMAIL_MONTH_DISPLAY_FORMAT = DateTimeFormat
			.forPattern("MMMM yyyy");
	public static final DateTimeFormatter EMAIL_DATE_DISPLAY_FORMAT = DateTimeFormat
			.forPattern("EEE dd MMMM yyyy");

	/**
	 * Builds a plain-text body from the logs now listed, which are those of the month shown. Each
	 * log adds a date line, a feelings line, its notes and a blank line. The intent goes through a
	 * chooser so the user picks the app that sends it.
	 */
	private void emailLogs() {
		String body = "";
		String subject = "My Logs: " + EMAIL_MONTH_DISPLAY_FORMAT.print(mCurrentMonth);
		for (DayLog dayLog : mListDisplayUnits) {
			body += EMAIL_DATE_DISPLAY_FORMAT.print(dayLog.date) + "\n";
			body += LogFeelingsHelper.getFeelingsLineFromDayLog(dayLog, getResources()) + "\n";
			body += dayLog.notes + "\n" + "\n";
		}
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
		startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Keeps mCurrentLog.notes in step with every edit, so save stores the text as currently
		// typed.
		mCurrentLog.notes = s.toString();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Adds delta months, snaps to the 1st, then reloads the list, title and arrows for the new
	 * month.
	 */
	private void goMonth(int delta) {
		mCurrentMonth = mCurrentMonth.plusMonths(delta);
		mCurrentMonth = mCurrentMonth.dayOfMonth().withMinimumValue();
		updatePreviousView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// ArrayAdapter's default item id equals the row position, so the id also works as the list
		// index.
		int arrayIndex = (int) id;
		DayLog dayLog = mAdapter.getItem(arrayIndex);
		// Opens the chosen saved log through its database id.
		new OpenPreviousDiaryLogItemCommand(dayLog.id, this).execute();

	}
}
