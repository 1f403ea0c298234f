package de.quararo.gonalf.controller;

import android.content.Context;
import android.content.Intent;

import de.quararo.gonalf.activities.diary.log_feelings.MyDiaryLog;

/**
 * Opens MyDiaryLog on an earlier diary item instead of a new entry.
 */
public class OpenPreviousDiaryLogItemCommand implements Command {

	public static final String TAG = OpenPreviousDiaryLogItemCommand.class.getSimpleName();
	
	private int mItemId;

	private Context mActivityContext;
	
	public OpenPreviousDiaryLogItemCommand(int itemId, Context activityContext){
		mItemId = itemId;
		mActivityContext = activityContext;
	}
	
	@Override
	public void execute() {
		Intent toJumpTo = new Intent(mActivityContext, MyDiaryLog.class);
		// This command always opens the log in this mode; the item id alone does not select it.
		toJumpTo.putExtra("view_mode", MyDiaryLog.VIEW_MODE_EDIT_PREVIOUS);
		toJumpTo.putExtra("item_to_edit_id", mItemId);
		mActivityContext.startActivity(toJumpTo);
	}

}
