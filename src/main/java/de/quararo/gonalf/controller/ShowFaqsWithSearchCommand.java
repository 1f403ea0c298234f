/*
 * Starts the FAQ screen with a search string to pre-fill, which the constructor keeps and execute
 * sends as the "search_pre_populate" extra.
 */
package de.quararo.gonalf.controller;

import android.content.Context;
import android.content.Intent;

import de.quararo.gonalf.activities.support.FAQs;

public class ShowFaqsWithSearchCommand implements Command {

	public static final String TAG = ShowFaqsWithSearchCommand.class.getSimpleName();
	
	private String mSearchString;

	private Context mActivityContext;
	
	public ShowFaqsWithSearchCommand(String searchString, Context activityContext){
		mSearchString = searchString;
		mActivityContext = activityContext;
	}
	
	@Override
	public void execute() {
		Intent toJumpTo = new Intent(mActivityContext, FAQs.class);
        // The string is sent unchanged, and empty or null values are not filtered here.
        toJumpTo.putExtra("search_pre_populate", mSearchString);
        mActivityContext.startActivity(toJumpTo);
	}

}
