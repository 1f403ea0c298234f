/*
 * Plays a video packaged as a raw app resource, chosen by the integer extra under
 * VIDEO_RESOURCE_ID_KEY, in a VideoView driven by a custom VideoController. The controller reports
 * its own buttons back through onClickCustomButton, and the done button closes the screen.
 */
package de.quararo.gonalf.activities.videos;

import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import de.quararo.gonalf.R;
import de.quararo.gonalf.activities.videos.VideoController.OnCustomButtonClickListener;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * VideoPlayer activity.  Takes a single intent parameter:
 * 
 * VIDEO_RESOURCE_ID_KEY - the ID of the android resource to be displayed.
 * 
 *
 */
public class VideoPlayer extends RoboActivity implements OnCustomButtonClickListener
{
	public static final String VIDEO_RESOURCE_ID_KEY = "videoResourceKey";
	public static final String TAG = VideoPlayer.class.getSimpleName();
	@InjectView(R.id.video)  private VideoView mVideo;
	private VideoController mCtlr;
	private int mVideoResourceId;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		getWindow( ).setFormat( PixelFormat.TRANSLUCENT );
		setContentView( R.layout.video_player );
		
		// Defaults to 0 when the extra is absent.
		mVideoResourceId = getIntent().getExtras().getInt( VIDEO_RESOURCE_ID_KEY, 0 );
		Uri videoUri = Uri.parse( "android.resource://" + getPackageName( ) + "/" + mVideoResourceId );
		mVideo.setVideoURI( videoUri );
		

		mCtlr = new VideoController( this );
		mCtlr.setOnCustomButtonClickListener( this );
		// Controller and view are linked both ways: the controller drives the VideoView and the
		// VideoView shows the controller.
		mCtlr.setMediaPlayer( mVideo );
		mVideo.setMediaController( mCtlr );
		mVideo.requestFocus();
		// Playback starts as soon as the screen opens, with no user action.
		mVideo.start();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{
		super.onConfigurationChanged( newConfig );
	}

	@Override
	public void onClickCustomButton( View v )
	{
		switch ( v.getId() )
		{
    		// Only the done button is handled; any other custom button is ignored.
    		case R.id.button_done:
    			finish();	
    			break;
		}
	}
	
}
