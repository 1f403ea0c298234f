/*
 * Starts the side effects list screen with a search string, using the same "search_pre_populate"
 * key as the FAQ command, so both screens take the text under one name.
 */
package de.quararo.gonalf.controller;

import android.content.Context;
import android.content.Intent;

import de.quararo.gonalf.activities.support.SideEffectsList;

public class ShowSideEffectsWithSearchCommand implements Command {

	public static final String TAG = ShowSideEffectsWithSearchCommand.class.getSimpleName();
	
	private String mSearchString;

	private Context mActivityContext;
	
	public ShowSideEffectsWithSearchCommand(String searchString, Context activityContext){
		mSearchString = searchString;
		mActivityContext = activityContext;
	}
	
	@Override
	public void execute() {
		Intent toJumpTo = new Intent(mActivityContext, SideEffectsList.class);
        // There is no trimming or check, so the caller's string goes through as is.
        toJumpTo.putExtra("search_pre_populate", mSearchString);
        mActivityContext.startActivity(toJumpTo);
	}

}
