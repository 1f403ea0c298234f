/*
 * Starts the day listing screen for a list of calendar entry ids given at construction; execute
 * attaches the list to an explicit Intent and launches the screen.
 */
package de.quararo.gonalf.controller;

import android.content.Context;
import android.content.Intent;

import de.quararo.gonalf.activities.calendar.CalendarListDayEntries;

import java.util.ArrayList;

public class CalendarListDayEntriesCommand implements Command {

	public static final String TAG = CalendarListDayEntriesCommand.class.getSimpleName();
	
	private ArrayList<Integer> mEntryIds;

	private Context mActivityContext;
	
	public CalendarListDayEntriesCommand(ArrayList<Integer> eventIds, Context activityContext){
		mEntryIds = eventIds;
		mActivityContext = activityContext;
	}
	
	@Override
	public void execute() {
		Intent toJumpTo = new Intent(mActivityContext, CalendarListDayEntries.class);
		// ArrayList<Integer> is not Parcelable, so this call resolves to the Serializable overload
		// of putExtra.
		toJumpTo.putExtra("entry_ids", mEntryIds);
		mActivityContext.startActivity(toJumpTo);
	}

}
