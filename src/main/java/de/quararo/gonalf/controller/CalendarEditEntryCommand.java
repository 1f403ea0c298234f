/*
 * Stores a calendar entry id and a context, and on execute starts the calendar entry screen with
 * that id attached to an explicit Intent.
 */
package de.quararo.gonalf.controller;

import android.content.Context;
import android.content.Intent;

import de.quararo.gonalf.activities.calendar.CalendarSetEventOrReminder;

public class CalendarEditEntryCommand implements Command {

	public static final String TAG = CalendarEditEntryCommand.class.getSimpleName();
	
	private int mEventId;

	private Context mActivityContext;
	
	public CalendarEditEntryCommand(int eventId, Context activityContext){
		mEventId = eventId;
		mActivityContext = activityContext;
	}
	
	@Override
	public void execute() {
		Intent toJumpTo = new Intent(mActivityContext, CalendarSetEventOrReminder.class);
		// The id travels as an int extra named "entry_id", and the started screen receives it only
		// under that exact key.
		toJumpTo.putExtra("entry_id", mEventId);
		mActivityContext.startActivity(toJumpTo);
	}

}
