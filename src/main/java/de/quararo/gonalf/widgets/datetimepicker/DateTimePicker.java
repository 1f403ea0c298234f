package de.quararo.gonalf.widgets.datetimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.ViewSwitcher;

import java.util.Calendar;

import de.quararo.gonalf.R;

/**
 * A DatePicker and a TimePicker in a ViewSwitcher, with two buttons to switch between them. The
 * chosen date and time are kept in a Calendar, which get() reads.
 */
public class DateTimePicker extends RelativeLayout implements View.OnClickListener,
		DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {

	/**
	 * Starts at now. The pickers never touch seconds or milliseconds, so get() reports those from
	 * when the widget was made, even after reset().
	 */
	private final Calendar mCalendar = Calendar.getInstance();

	private ViewSwitcher mViewSwitcher;
	private DatePicker mDatePicker;
	private TimePicker mTimePicker;
	private Button mSwitchToDate;
	private Button mSwitchToTime;

	public DateTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.datetimepicker, this, true);

		mViewSwitcher = (ViewSwitcher) findViewById(R.id.DateTimePickerVS);
		mDatePicker = (DatePicker) findViewById(R.id.DatePicker);
		mTimePicker = (TimePicker) findViewById(R.id.TimePicker);
		mSwitchToDate = (Button) findViewById(R.id.SwitchToDate);
		mSwitchToTime = (Button) findViewById(R.id.SwitchToTime);

		// The listener is passed to init, so it fires only for changes after these starting
		// values.
		mDatePicker.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
				mCalendar.get(Calendar.DAY_OF_MONTH), this);
		mTimePicker.setCurrentHour(mCalendar.get(Calendar.HOUR_OF_DAY));
		mTimePicker.setCurrentMinute(mCalendar.get(Calendar.MINUTE));
		mTimePicker.setOnTimeChangedListener(this);

		mSwitchToDate.setOnClickListener(this);
		mSwitchToTime.setOnClickListener(this);
		// The widget opens on the date view.
		showDate(true);
	}

	// The switch button of the view on screen is disabled
	private void showDate(boolean date) {
		// Assumes child 0 of the switcher holds the date picker and child 1 the time picker.
		mViewSwitcher.setDisplayedChild(date ? 0 : 1);
		mSwitchToDate.setEnabled(!date);
		mSwitchToTime.setEnabled(date);
	}

	@Override
	public void onClick(View v) {
		// Only the two switch buttons get this listener, so other ids never reach here.
		switch (v.getId()) {
		case R.id.SwitchToDate:
			showDate(true);
			break;
		case R.id.SwitchToTime:
			showDate(false);
			break;
		}
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Leaves hour and minute as they were.
		mCalendar.set(year, monthOfYear, dayOfMonth);
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		mCalendar.set(Calendar.MINUTE, minute);
	}

	public void setIs24HourView(boolean is24HourView) {
		mTimePicker.setIs24HourView(is24HourView);
	}

	/**
	 * month counts from 0, as in Calendar.
	 */
	public void updateDate(int year, int month, int day) {
		// Set directly too: the picker's listener does not fire when the value is unchanged
		mCalendar.set(year, month, day);
		mDatePicker.updateDate(year, month, day);
	}

	public void updateTime(int hourOfDay, int minute) {
		// Set directly, as in updateDate, for when the picker's value does not change.
		mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		mCalendar.set(Calendar.MINUTE, minute);
		mTimePicker.setCurrentHour(hourOfDay);
		mTimePicker.setCurrentMinute(minute);
	}

	/**
	 * A field of the chosen date and time, e.g. Calendar.MONTH (from 0) or Calendar.HOUR_OF_DAY.
	 */
	public int get(int field) {
		return mCalendar.get(field);
	}

	/**
	 * Sets the pickers back to now.
	 */
	public void reset() {
		Calendar now = Calendar.getInstance();
		// now is read once, so date and time come from the same instant.
		updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		updateTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
	}
}
