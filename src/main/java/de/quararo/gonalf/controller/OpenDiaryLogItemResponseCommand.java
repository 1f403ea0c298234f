/*
 * Starts the diary response screen for one log item, sending the item id as the int extra
 * "item_to_edit_id".
 */
package de.quararo.gonalf.controller;

import android.content.Context;
import android.content.Intent;

import de.quararo.gonalf.activities.diary.log_feelings.MyDiaryResponse;

public class OpenDiaryLogItemResponseCommand implements Command {

	public static final String TAG = OpenDiaryLogItemResponseCommand.class.getSimpleName();
	
	private int mItemId;

	private Context mActivityContext;
	
	public OpenDiaryLogItemResponseCommand(int itemId, Context activityContext){
		mItemId = itemId;
		mActivityContext = activityContext;
	}
	
	@Override
	public void execute() {
		Intent toJumpTo = new Intent(mActivityContext, MyDiaryResponse.class);
		// The command that opens a previous log item uses this same key but also sets a view mode;
		// this one sends only the id.
		toJumpTo.putExtra("item_to_edit_id", mItemId);
		mActivityContext.startActivity(toJumpTo);
	}

}
