/*
 * Starts the same calendar entry screen as the edit command, but with a date string and a boolean
 * instead of an entry id; the constructor stores both and execute copies them into the Intent.
 */
package de.quararo.gonalf.controller;

import android.content.Context;
import android.content.Intent;

import de.quararo.gonalf.activities.calendar.CalendarSetEventOrReminder;

public class CalendarNewEntryCommand implements Command {

	public static final String TAG = CalendarNewEntryCommand.class.getSimpleName();
	
	private String mEventDate;
	private boolean mIsEvent;

	private Context mActivityContext;
	
	public CalendarNewEntryCommand(String eventDate, boolean isEvent, Context activityContext){
		mEventDate = eventDate;
		mIsEvent = isEvent;
		mActivityContext = activityContext;
	}
	
	@Override
	public void execute() {
		Intent toJumpTo = new Intent(mActivityContext, CalendarSetEventOrReminder.class);
		toJumpTo.putExtra("event_date", mEventDate);
		// The date is sent in whatever string form the caller built, with no parsing or check
		// here.
		toJumpTo.putExtra("is_event", mIsEvent);
		mActivityContext.startActivity(toJumpTo);
	}

}
