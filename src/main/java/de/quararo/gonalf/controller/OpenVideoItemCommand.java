/*
 * Starts the video item screen for one video, whose id is kept as a String and sent under the key
 * "video_id" when execute runs.
 */
package de.quararo.gonalf.controller;

import android.content.Context;
import android.content.Intent;

import de.quararo.gonalf.activities.videos.VideoItem;

public class OpenVideoItemCommand implements Command {

	public static final String TAG = OpenVideoItemCommand.class.getSimpleName();
	
	private String mItemId;

	private Context mActivityContext;
	
	public OpenVideoItemCommand(String itemId, Context activityContext){
		mItemId = itemId;
		mActivityContext = activityContext;
	}
	
	@Override
	public void execute() {
		Intent toJumpTo = new Intent(mActivityContext, VideoItem.class);
        // This is a String extra, so the screen must read it back as a String and not as an int.
        toJumpTo.putExtra("video_id", mItemId);
        mActivityContext.startActivity(toJumpTo);
	}

}
