/*
 * Activity screen that creates or edits one calendar entry, either an event with a title or a
 * reminder with a repetition choice. onCreate reads the intent extras and loads the entry by id
 * through CalendarDataSource, or builds a new one that starts and ends at the passed date. It then
 * fills the form from that entry. onClick is the one listener for the form, the actions dialog
 * (delete, cancel) and the date-time dialog (set, reset, cancel). Every path writes into the
 * shared mEditEntry; save commits it and delete removes it, and both then finish the activity.
 */
package de.quararo.gonalf.activities.calendar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.quararo.gonalf.R;
import de.quararo.gonalf.fonts.GonalFonts;
import de.quararo.gonalf.helpers.CustomRadioGroup;
import de.quararo.gonalf.helpers.DialogMenuHelper;
import de.quararo.gonalf.model.calendar.CalendarDataSource;
import de.quararo.gonalf.model.calendar.CalendarEntry;
import de.quararo.gonalf.tracking.Tracking;
import de.quararo.gonalf.widgets.datetimepicker.DateTimePicker;
import de.quararo.gonalf.widgets.titlebar.TitleBar;

import java.util.Calendar;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * Implementing OnClickListener lets one onClick switch on view ids from this layout and from
 * dialog layouts inflated later, so those ids must not collide.
 */
public class CalendarSetEventOrReminder extends RoboActivity implements View.OnClickListener{
	
	/**
	 * Extra keys read in onCreate: is_event defaults to false, entry_id 0 means a new entry, and
	 * event_date must match CalendarDataSource.DATETIME_STRING_FORMAT.
	 */
	public static final String IS_EVENT_KEY = "is_event";
	public static final String EVENT_DATE_KEY = "event_date";
	public static final String ENTRY_ID_KEY = "entry_id";
	public static final String EVENT_ID_KEY = "event_id";

	public static final String TAG = CalendarSetEventOrReminder.class.getSimpleName();
	
	/**
	 * Used for both time labels; it always prints 24-hour time with hours and minutes joined by a
	 * hyphen, whatever 12/24 mode the picker uses.
	 */
	public static final DateTimeFormatter DATETIME_DISPLAY_FORMAT = DateTimeFormat.forPattern("EEE dd MMM yyyy HH-mm");
	
	@InjectView(R.id.button_actions)
	private View mActionsButton;
	
	@InjectView(R.id.button_save)
	private TextView mButtonSave;
	
	@InjectView(R.id.radio0)
	private RadioButton mRb0;
	@InjectView(R.id.radio1)
	private RadioButton mRb1;
	@InjectView(R.id.radio2)
	private RadioButton mRb2;
	@InjectView(R.id.radio3)
	private RadioButton mRb3;
	
	@InjectView(R.id.add_alert)
	private CheckBox mCheckBoxAddAlert;
	
	@InjectView(R.id.button_start_time)
	private LinearLayout mSetStartTime;
	@InjectView(R.id.button_end_time)
	private LinearLayout mSetEndTime;
	
	/**
	 * The date time picker changes for start or end date
	 */
	public enum EditingType {
		START_DATETIME,
		END_DATETIME,
	}
	
	/**
	 * Dialog for actions on the entry (Delete, Cancel)
	 */
	private Dialog mActionsDialog;
	
	/**
	 * Dialog that shows the datetime picker
	 */
	private Dialog mDateTimeDialog;
	
	/**
	 * What we are editing
	 */
	private EditingType mCurrentEditType;
	
	@InjectView(R.id.edit_title)
	private EditText mEditTitle;
	
	@InjectView(R.id.edit_message)
	private EditText mEditMessage;
	
	@InjectView(R.id.info_start_time)
	private TextView mStartTimeInfo;
	@InjectView(R.id.info_end_time)
	private TextView mEndTimeInfo;
	
	/**
	 * Date from the extras, or now if parsing failed; a new entry takes it as both start and end.
	 */
	private LocalDateTime mCreateDate;
	
	/**
	 * Starts from the intent flag, but a loaded entry's stored type overrides it.
	 */
	private boolean mIsEvent;

	/**
	 * Replaced each time showDateTimeDialog inflates a dialog, and null before the first one, so
	 * the SetDateTime and ResetDateTime branches need that dialog to have been shown.
	 */
	private DateTimePicker mDateTimePicker;
	
	@InjectView(R.id.title_bar)
	private TitleBar mTitleBar;
	
	@InjectView(R.id.title_action)
	private TextView mTitleAction;
	@InjectView(R.id.title_event)
	private TextView mTitleEvent;
	@InjectView(R.id.title_message)
	private TextView mTitleMessage;
	@InjectView(R.id.title_repitition)
	private TextView mLabelRepitition;
	
	@InjectView(R.id.label_start_time)
	private TextView mLabelStartTime;
	@InjectView(R.id.label_end_time)
	private TextView mLabelEndTime;
	
	/**
	 * Holds the four repetition buttons so that at save getCheckedRadioButton reports which one is
	 * selected.
	 */
	private CustomRadioGroup mRadioGroup;
	
	/**
	 * Not null once onCreate finishes; the form, the alert checkbox and the date dialog all write
	 * into this object.
	 */
	private CalendarEntry mEditEntry;
	
	private boolean mIsNewEntry;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.calendar_set_event);
	
		mTitleAction.setTypeface(GonalFonts.getGeorgiaNormal(getAssets()));
		mTitleEvent.setTypeface(GonalFonts.getHelveticaRoman(getAssets()));
		mTitleMessage.setTypeface(GonalFonts.getHelveticaRoman(getAssets()));
		mLabelRepitition.setTypeface(GonalFonts.getHelveticaRoman(getAssets()));
		
		mRb0.setTypeface(GonalFonts.getHelveticaRoman(getAssets()));
		mRb1.setTypeface(GonalFonts.getHelveticaRoman(getAssets()));
		mRb2.setTypeface(GonalFonts.getHelveticaRoman(getAssets()));
		mRb3.setTypeface(GonalFonts.getHelveticaRoman(getAssets()));
		
		mLabelStartTime.setTypeface(GonalFonts.getHelveticaRoman(getAssets()));
		mLabelEndTime.setTypeface(GonalFonts.getHelveticaRoman(getAssets()));
		mStartTimeInfo.setTypeface(GonalFonts.getGeorgiaNormal(getAssets()));
		mEndTimeInfo.setTypeface(GonalFonts.getGeorgiaNormal(getAssets()));
		
		mButtonSave.setTypeface(GonalFonts.getGeorgiaNormal(getAssets()));
		
		mRadioGroup = new CustomRadioGroup();
		
		mRadioGroup.addRadioButton(mRb0);
		mRadioGroup.addRadioButton(mRb1);
		mRadioGroup.addRadioButton(mRb2);
		mRadioGroup.addRadioButton(mRb3);
		
		mSetStartTime.setOnClickListener(this);
		mSetEndTime.setOnClickListener(this);
		mButtonSave.setOnClickListener(this);
		mCheckBoxAddAlert.setOnClickListener(this);
		mActionsButton.setOnClickListener(this);
		
		// Only a default; when an entry is loaded below, its entryType decides instead.
		mIsEvent = getIntent().getExtras().getBoolean(IS_EVENT_KEY, false);
		// Any exception from parsing, including a missing extra, falls back to the current time.
		try {
			mCreateDate = LocalDateTime.parse(getIntent().getExtras().getString(EVENT_DATE_KEY), CalendarDataSource.DATETIME_STRING_FORMAT);
		} catch (Exception e) {
			// Keep as now
			mCreateDate = LocalDateTime.now();
		}
		
		// 0 means "create new"; a non-zero id is looked up in the database.
		int entryId = getIntent().getExtras().getInt(ENTRY_ID_KEY, 0);
		
		// Check if editing entry
		if(entryId != 0) {
			/**
			 * Load the entry from the DB
			 */
			CalendarDataSource dataSource = new CalendarDataSource(this);
			// The data source is opened only around the lookup and closed right after.
			dataSource.open();
			mEditEntry = dataSource.getCalendarEntryInDbById(entryId);
			// An id with no stored entry is reset to 0, so the next block treats the screen as a
			// new entry at mCreateDate.
			if(mEditEntry == null) {
				entryId = 0;
			}
			else {
				if(mEditEntry.entryType == CalendarDataSource.ENTRY_TYPE_EVENT)
					mIsEvent = true;
				else
					mIsEvent = false;
			}
			dataSource.close();
		}
		
		// A new entry gets a zero-length span at mCreateDate, and the actions button is hidden
		// because there is nothing to delete yet.
		if(entryId == 0) {
			mEditEntry = new CalendarEntry();
			
			mEditEntry.startTime = mCreateDate;
			mEditEntry.endTime = mCreateDate;
			
			mActionsButton.setVisibility(View.INVISIBLE);
		}
		else {
			mActionsButton.setVisibility(View.VISIBLE);
		}
		
		// Must follow the block above, since it reads start and end from mEditEntry.
		updateStartEndDates();
		
		// entryType is written back here, so a new entry's type comes from the intent flag.
		// Reminders hide the title field, so on save their title is whatever the hidden EditText
		// holds.
		if(mIsEvent) {
			mEditEntry.entryType = CalendarDataSource.ENTRY_TYPE_EVENT;
			mTitleBar.setTitleText(getString(R.string.label_event));
			mTitleAction.setText(getString(R.string.label_set_event));
			mRadioGroup.setVisibilityOfAll(View.GONE);
			mLabelRepitition.setVisibility(View.GONE);
			mEditTitle.setText(mEditEntry.title);
		}
		else {
			mEditEntry.entryType = CalendarDataSource.ENTRY_TYPE_REMINDER;
			mTitleBar.setTitleText(getString(R.string.label_reminder));
			mTitleAction.setText(getString(R.string.label_set_reminder));
			mTitleEvent.setVisibility(View.GONE);
			mEditTitle.setVisibility(View.GONE);
			// Maps the stored repetition code to its button; a code matching no case leaves no
			// button checked by this switch.
			switch(mEditEntry.repitionType) {
			case CalendarDataSource.REPITION_TYPE_NEVER:
				mRb0.setChecked(true);
				break;
			case CalendarDataSource.REPITION_TYPE_EVERY_DAY:
				mRb1.setChecked(true);
				break;
			case CalendarDataSource.REPITION_TYPE_EVERY_OTHER_DAY:
				mRb2.setChecked(true);
				break;
			case CalendarDataSource.REPITION_TYPE_EVERY_WEEK:
				mRb3.setChecked(true);
				break;
			}
		}
		mEditMessage.setText(mEditEntry.message);
		updateAddAlert();
		
		Log.d(TAG, "mCreateDate = " + mCreateDate);
    }
	
	private void updateAddAlert()
	{
		// alarmType 1 means no alert and 2 means an alert. Other values (0 for a new entry) untick
		// the checkbox too. The add_alert click handler writes the same two codes back.
		switch(mEditEntry.alarmType)
		{
		default:
		case CalendarDataSource.ALARM_TYPE_OFF:
			mCheckBoxAddAlert.setChecked(false);
			break;
		case CalendarDataSource.ALARM_TYPE_ENABLED:
			mCheckBoxAddAlert.setChecked(true);
			break;
		}
	}
	/**
	 * Page-view name depends on mIsEvent, which onCreate has already settled, including for loaded
	 * entries.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mIsEvent) {
			Tracking.getInstance().trackPageView("/My Diary/Calendar/Event Create & Modify");
		} else {
			Tracking.getInstance().trackPageView("/My Diary/Calendar/Reminder Create & Modify");
		}
	}

	/**
	 * Called after every change to start or end so both labels show the entry's current times.
	 */
	private void updateStartEndDates()
	{
		mStartTimeInfo.setText(DATETIME_DISPLAY_FORMAT.print(mEditEntry.startTime));
		mEndTimeInfo.setText(DATETIME_DISPLAY_FORMAT.print(mEditEntry.endTime));
	}
	
	/**
	 * Works when no dialog is open and clears the reference, so a later call does nothing.
	 */
	private void hideActionsDialog() {
		if(mActionsDialog != null)
			mActionsDialog.dismiss();
		mActionsDialog = null;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// Any open actions dialog is dismissed first, so mActionsDialog holds at most one. Passing
		// this routes the delete and cancel buttons back into this method.
		case R.id.button_actions:
			hideActionsDialog();
			mActionsDialog = DialogMenuHelper.showIosStyleDialog(this, R.layout.dialog_ios_event_actions, new int[] {R.id.button_delete, R.id.button_cancel}, this);
			break;
		case R.id.button_start_time:
			Log.d(TAG, "Click start time");

			showDateTimeDialog(EditingType.START_DATETIME);
			break;
		case R.id.button_end_time:
			Log.d(TAG, "Click end time");

			showDateTimeDialog(EditingType.END_DATETIME);
			break;
		// The CheckBox has already toggled when onClick runs, so isChecked gives the new state to
		// store.
		case R.id.add_alert:
			if(mCheckBoxAddAlert.isChecked())
				mEditEntry.alarmType = CalendarDataSource.ALARM_TYPE_ENABLED;
			else
				mEditEntry.alarmType = CalendarDataSource.ALARM_TYPE_OFF;
			break;
		case R.id.button_save:
		{
			// Save the entry
			
			/**
			 * Retrieve the entry from the UI
			 * */
			mEditEntry.title = mEditTitle.getText().toString();
			mEditEntry.message = mEditMessage.getText().toString();
			
			// Only reminders read the radio group; events keep whatever repitionType the entry
			// already has.
			if(mEditEntry.entryType == CalendarDataSource.ENTRY_TYPE_REMINDER) {
				switch(mRadioGroup.getCheckedRadioButton().getId()) {
				case R.id.radio0:
					mEditEntry.repitionType = CalendarDataSource.REPITION_TYPE_NEVER;
					break;
				case R.id.radio1:
					mEditEntry.repitionType = CalendarDataSource.REPITION_TYPE_EVERY_DAY;
					break;
				case R.id.radio2:
					mEditEntry.repitionType = CalendarDataSource.REPITION_TYPE_EVERY_OTHER_DAY;
					break;
				case R.id.radio3:
					mEditEntry.repitionType = CalendarDataSource.REPITION_TYPE_EVERY_WEEK;
					break;
				}
			}
			
			/**
			 * Update the DB
			 */
			CalendarDataSource dataSource = new CalendarDataSource(this);
			// The same commitEntry call serves new and loaded entries; the activity then finishes
			// and returns to the caller.
			dataSource.open();
			
			dataSource.commitEntry(mEditEntry);
			
			dataSource.close();
			
			finish();
			break;
		}
		// mCurrentEditType was set by showDateTimeDialog. Both branches keep end not before start:
		// with start 10:00 and end 11:00, picking start 12:00 moves end to 12:00, while picking
		// end 09:00 sets end back to 10:00.
		case R.id.SetDateTime:
			switch(mCurrentEditType) {
				case START_DATETIME:
					mEditEntry.startTime = getSelectedDate();
					if(mEditEntry.startTime.isAfter(mEditEntry.endTime))
						mEditEntry.endTime = mEditEntry.startTime;
					break;
				case END_DATETIME:
					mEditEntry.endTime = getSelectedDate();
					if(mEditEntry.endTime.isBefore(mEditEntry.startTime))
						mEditEntry.endTime = mEditEntry.startTime;
					break;
			}
			mDateTimeDialog.dismiss();
			
			updateStartEndDates();
			break;
		// Leaves the dialog open and the entry unchanged; only SetDateTime copies the picker into
		// the entry.
		case R.id.ResetDateTime:
			mDateTimePicker.reset();
			break;
		// Cancelling discards the picker's value; mEditEntry keeps its previous times.
		case R.id.CancelDialog:
			mDateTimeDialog.cancel();
			break;
		// Only reachable through the actions dialog, whose button is visible only for entries
		// loaded from the database.
		case R.id.button_delete:
			hideActionsDialog();
			CalendarDataSource dataSource = new CalendarDataSource(this);
			dataSource.open();
			
			dataSource.deleteEntry(mEditEntry);
			
			dataSource.close();
			
			finish();
			break;
		case R.id.button_cancel:
			hideActionsDialog();
			break;
		}
	}
	
	// Create a LocalDateTime based upon the date and time in the date picker dialog.
	private LocalDateTime getSelectedDate() {
        // Calendar months count from 0 and Joda months from 1, so MONTH 0 becomes month 1
        // (January). Seconds and milliseconds are left at zero.
        return new LocalDateTime(mDateTimePicker.get(Calendar.YEAR) , mDateTimePicker.get(Calendar.MONTH) + 1, mDateTimePicker.get(Calendar.DATE), mDateTimePicker.get(Calendar.HOUR_OF_DAY), mDateTimePicker.get(Calendar.MINUTE));
    }

	/**
	 * Records which bound is being edited and builds a fresh dialog and picker on every call,
	 * seeded with that bound's current value.
	 */
	private void showDateTimeDialog(EditingType whichType)
	{
		mCurrentEditType = whichType;
		LocalDateTime dateTimeToUse = null;
		
		switch(mCurrentEditType) {
			case START_DATETIME:
				dateTimeToUse = mEditEntry.startTime;
				break;
			case END_DATETIME:
				dateTimeToUse = mEditEntry.endTime;
				break;
		}
		
		/**
		 * Start the dialogs
		 */
		mDateTimeDialog = new Dialog(this);
		RelativeLayout dateTimeDialogView = (RelativeLayout) getLayoutInflater().inflate(R.layout.date_time_dialog, null);						
		
		Settings.System.getString(getContentResolver(), Settings.System.TIME_12_24);
		// The picker follows the device's 12/24-hour setting.
		final boolean is24h = DateFormat.is24HourFormat(getApplicationContext());
		
		mDateTimePicker = (DateTimePicker) dateTimeDialogView.findViewById(R.id.DateTimePicker);
		mDateTimePicker.setIs24HourView(is24h);
		// The minus 1 is the inverse of the plus 1 in getSelectedDate, converting Joda's 1-based
		// month to Calendar's 0-based one.
		mDateTimePicker.updateDate(dateTimeToUse.getYear() , dateTimeToUse.getMonthOfYear() - 1, dateTimeToUse.getDayOfMonth());
        mDateTimePicker.updateTime(dateTimeToUse.getHourOfDay(), dateTimeToUse.getMinuteOfHour());
        
		// Capture our button from layout
		Button setDateTime = (Button) dateTimeDialogView.findViewById(R.id.SetDateTime);
		// Register the onClick listener with the implementation above
		setDateTime.setOnClickListener(this);
		
		// Capture our button from layout
		Button cancelDialog = (Button) dateTimeDialogView.findViewById(R.id.CancelDialog);
		// Register the onClick listener with the implementation above
		cancelDialog.setOnClickListener(this);
		
		// Capture our button from layout
		Button resetDateTime = (Button) dateTimeDialogView.findViewById(R.id.ResetDateTime);
		// Register the onClick listener with the implementation above
		resetDateTime.setOnClickListener(this);

		// Android requires window features to be requested before the content view is set, so this
		// order must stay.
		mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDateTimeDialog.setContentView(dateTimeDialogView);
		mDateTimeDialog.show();
	}
	
	
	private AlertDialog mCurrentAlert;
	private void dimissCurrentDialog() {
		if(mCurrentAlert != null)
		{
			mCurrentAlert.dismiss();
			mCurrentAlert = null;
		}
	}

}
