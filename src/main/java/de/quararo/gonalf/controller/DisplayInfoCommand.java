/*
 * Starts the info display screen for one page, chosen by the int id given to the constructor and
 * sent as the "info_id" extra.
 */
package de.quararo.gonalf.controller;

import android.content.Context;
import android.content.Intent;

import de.quararo.gonalf.activities.info.DisplayInfo;

public class DisplayInfoCommand implements Command {

	public static final String TAG = DisplayInfoCommand.class.getSimpleName();
	
	private int mInfoPageId;

	private Context mActivityContext;
	
	public DisplayInfoCommand(int infoPageId, Context activityContext){
		mInfoPageId = infoPageId;
		mActivityContext = activityContext;
	}
	
	@Override
	public void execute() {
		Intent toJumpTo = new Intent(mActivityContext, DisplayInfo.class);
		// Any int is accepted; nothing checks its range before launch.
		toJumpTo.putExtra("info_id", mInfoPageId);
		mActivityContext.startActivity(toJumpTo);
	}

}
