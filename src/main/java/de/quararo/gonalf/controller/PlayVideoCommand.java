/*
 * Starts the video player screen for a raw resource id; execute sends that int as the
 * "videoResourceKey" extra and launches the player.
 */
package de.quararo.gonalf.controller;

import android.content.Context;
import android.content.Intent;

import de.quararo.gonalf.activities.videos.VideoPlayer;

public class PlayVideoCommand implements Command {

	public static final String TAG = PlayVideoCommand.class.getSimpleName();
	
	private int mVideoRawResourceId;
	private String mVideoEventId;

	private Context mActivityContext;
	
	public PlayVideoCommand(int videoRawResourceId, String videoEventId, Context activityContext){
		mVideoRawResourceId = videoRawResourceId;
		mVideoEventId = videoEventId;
		mActivityContext = activityContext;
	}
	
	@Override
	public void execute() {
		Intent toJumpTo = new Intent(mActivityContext, VideoPlayer.class);
        // The raw resource id comes from the caller as is; nothing here checks that it names an
        // existing resource.
        toJumpTo.putExtra("videoResourceKey", mVideoRawResourceId);
        mActivityContext.startActivity(toJumpTo);
	}

}
