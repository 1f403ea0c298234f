/*
 * Shows one video's title and still image, lets the user step to neighbouring videos with arrow
 * buttons or play the current one, and can drive those actions by voice. The position is held as
 * mVideoIndex into allVideoContent, which updateChosenVideo rebuilds from the identifier passed
 * under VIDEO_ID. While the voice checkbox is ticked and a speech recognizer exists, recognition
 * is launched. onActivityResult maps the first phrase naming a command to an action and sets
 * isForVoiceResult, so the next onResume keeps the current video and relaunches recognition only
 * when nothing matched.
 */
package de.quararo.gonalf.activities.videos;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import de.quararo.gonalf.R;
import de.quararo.gonalf.controller.PlayVideoCommand;
import de.quararo.gonalf.fonts.GonalFonts;
import de.quararo.gonalf.model.GonalFApplication;
import de.quararo.gonalf.model.content.types.VideoContent;
import de.quararo.gonalf.tracking.Tracking;

import java.util.ArrayList;
import java.util.List;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class VideoItem extends RoboActivity implements OnClickListener
{
	/**
	 * NOT_CHECKED is the resting state between results; NONE_RECOGNIZED marks a successful
	 * recognition whose phrases named no command.
	 */
	public enum WordsRecognized 
	{
		NOT_CHECKED,
		NONE_RECOGNIZED,
		PLAY,
		PREVIOUS,
		NEXT
	}
	
	@InjectView(R.id.button_arrow_left)	private ImageView mButtonArrowLeft;
	@InjectView(R.id.button_arrow_right)	private ImageView mButtonArrowRight;
	@InjectView(R.id.video_still)			private ImageView mVideoStill;
	@InjectView(R.id.title)					private TextView mVideoTitle;
	@InjectView(R.id.chk_activate_voice)	private CheckBox mActivateVoiceRecognition;
	
	public static final String VIDEO_ID = "video_id";	
	public static final String TAG = VideoItem.class.getSimpleName();
	private VideoContent mVideoContent;
	private int mVideoIndex;
	private String mVideoId;
	/**
	 * Reloaded from the content manager on every updateChosenVideo, so arrow limits follow the
	 * current list size.
	 */
	private ArrayList<VideoContent> allVideoContent;
	
	private boolean mVoiceRecognitionPossible;
	/**
	 * Links onActivityResult to launches from startVoiceRecognitionActivity; results with other
	 * codes skip both voice branches.
	 */
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
	private WordsRecognized mWordRecognized = WordsRecognized.NOT_CHECKED;
	/**
	 * Set by onActivityResult just before onResume runs, telling onResume that it was a return
	 * from the recognizer rather than a fresh show.
	 */
	private boolean isForVoiceResult;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_item_view);
        
        mButtonArrowLeft.setOnClickListener(this);
        mButtonArrowRight.setOnClickListener(this);
        mVideoStill.setOnClickListener(this);
        mActivateVoiceRecognition.setOnClickListener(this);
        
        mVideoTitle.setTypeface( GonalFonts.getGeorgiaNormal( getAssets() ) );
        mActivateVoiceRecognition.setTypeface( GonalFonts.getHelveticaRoman( getAssets() ) );
        
    	// Check to see if a recognition activity is present
        mVoiceRecognitionPossible = isVoiceRecognitionPossible();
        if (mVoiceRecognitionPossible)
		{
	        mActivateVoiceRecognition.setVisibility(View.VISIBLE);
        }
        else
        {
	        mActivateVoiceRecognition.setVisibility(View.GONE);
        }
        // The launching intent must carry extras holding VIDEO_ID, because getExtras() is read
        // without a null check.
        mVideoId = getIntent().getExtras().getString(VIDEO_ID);
        isForVoiceResult = false;

    }
    
    
	@Override
	public void onResume()
	{
		super.onResume();
		Log.d(TAG, "VOICE onResume isForVoiceResult = "+isForVoiceResult);
		if (!isForVoiceResult)
		{
			// Normal show or return from another screen: reload the chosen video and, when the
			// checkbox is ticked, start listening again.
			updateChosenVideo(mVideoId);
			doVoiceRecognition();
		}
	   else
	   {
		   // After a voice result, listening restarts here only when nothing matched; matched
		   // navigation already restarted it in performVoiceAction, and cancel unticked the box.
		   if (mWordRecognized == WordsRecognized.NONE_RECOGNIZED)
		   {
			   doVoiceRecognition();
		   }
	   }
		
		// Reset on every resume, so a later return from, say, the player is treated as a normal
		// show.
		mWordRecognized = WordsRecognized.NOT_CHECKED;
		isForVoiceResult = false;
	}

    
    private void updateChosenVideo(final String chosenVideoId)
    {
        // get all videos
        allVideoContent = GonalFApplication.getInstance().getContentManager().getVideoContent();
        
        // get the chosen video
        mVideoContent = allVideoContent.get(0);
        // Falls back to the first video at index 0 when no identifier matches.
        mVideoIndex = 0;
        for (int i=0;i<allVideoContent.size();i++)
        {
        	VideoContent videoContent = allVideoContent.get(i);
        	// Case-insensitive match, so an identifier "Intro" selects a video whose identifier is
        	// "intro".
        	if (videoContent.getIdentifier().toLowerCase().equals(chosenVideoId.toLowerCase()))
        	{
        		mVideoContent = videoContent;
        		mVideoIndex = i;
        		break;
        	}
        }
        // Stores the identifier actually chosen, so later resumes reload this video even after
        // arrow or voice navigation or a fallback.
        mVideoId = mVideoContent.getIdentifier();
        mVideoTitle.setText(mVideoContent.getTitle());
		// Builds the drawable name "video_still_" plus the identifier; getIdentifier returns 0
		// when no such drawable exists, and then the previous image stays.
		int imageResId = getResources().getIdentifier("video_still_"+mVideoContent.getIdentifier(), "drawable", getPackageName());
		if (imageResId != 0)
		{
			mVideoStill.setImageResource(imageResId);
		}
		updateArrows();
    }
    
    private String getAndroidFilenameFromIos(String iosName)
    {
    	// Example: "My-Clip.mp4" becomes "my-clip.mp4", then "my_clip.mp4", then "my_clip", and
    	// finally "vid_my_clip".
    	String rv = "vid_"+iosName.toLowerCase().replace("-", "_").replace(".mp4", "");
    	return rv;
    }
    
    private void updateArrows()
    {
    	if (mVideoIndex == 0)
    	{
    		mButtonArrowLeft.setEnabled(false);
    	}
    	else
    	{
    		mButtonArrowLeft.setEnabled(true);
    	}
    	
    	// At the last index the right arrow is disabled; with a single video both arrows end up
    	// disabled.
    	if (mVideoIndex >= allVideoContent.size() - 1)
    	{
    		mButtonArrowRight.setEnabled(false);
    	}
    	else
    	{
    		mButtonArrowRight.setEnabled(true);
    	}
    }
    
    private void doVoiceRecognition()
    {
        // The click listener runs after the checkbox has toggled, so ticking it starts recognition
        // at once and unticking it starts nothing.
        if (mVoiceRecognitionPossible && mActivateVoiceRecognition.isChecked())
        {
			startVoiceRecognitionActivity();
        }	
    }
    
    private void goNewVideo(final int delta)
    {
    	VideoContent videoContent;
    	int newIndex = mVideoIndex + delta;
    	Log.d(TAG, "VOICE goNewVideo newIndex = "+newIndex);
    	Log.d(TAG, "VOICE goNewVideo allVideoContent.size() = "+allVideoContent.size());
    	// Moves past either end are ignored, so "previous" on the first video leaves it in place.
    	if (newIndex >= 0 && newIndex < allVideoContent.size())
    	{
    		videoContent = allVideoContent.get(newIndex);
    		// Goes through the identifier so the title, still, stored id and arrows are all
    		// refreshed together.
    		updateChosenVideo(videoContent.getIdentifier());   		
    	}
    }
    
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.video_still:
				playCurrentVideo();
				break;
			case R.id.button_arrow_left:
				goNewVideo(-1);
				break;
			case R.id.button_arrow_right:
				goNewVideo(1);
				break;
			case R.id.chk_activate_voice:
				doVoiceRecognition();
				break;
		}
	}
	
	private void playCurrentVideo()
	{
		String videoResName = getAndroidFilenameFromIos(mVideoContent.getFilename());
		int videoResId =  getResources().getIdentifier(videoResName, "raw", getPackageName());
		
		// 0 means no raw resource has the derived name; then nothing plays and nothing is tracked.
		if (videoResId != 0)
		{
			Tracking.getInstance().trackPlayVideo(mVideoContent.getTitle());
			PlayVideoCommand playVid = new PlayVideoCommand(videoResId, "eventId", this);
			playVid.execute();			
		}
	}
	
	/**
	 * API to check for presence of Speech Recognition Activity
	 * @return true if voice recognition Activity is available, else false
	 */
    private boolean isVoiceRecognitionPossible()
    {
    	PackageManager packageManager = getPackageManager();
    	List<ResolveInfo> activities = packageManager.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
    	// True when at least one installed activity can handle the speech recognition action.
    	if (activities.size() > 0)
    	{
    		return true;
    	}
    	else
    	{
    		return false;
    	}
    }
	
    /**
     * start recognition activity
     */
    private void startVoiceRecognitionActivity()
    {
    	Log.d(TAG, "VOICE recogntion launched");

    	Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Free-form model returns whole phrases, which onActivityResult searches for the command
        // words.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak command : Next, Previous or Play");
        startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
    }
	    
	/**
	 * Handle the results from the recognition activity.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
        if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK)
        {
           isForVoiceResult = true;
        	// Look for a known command among the recognized phrases
           ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
           mWordRecognized = WordsRecognized.NONE_RECOGNIZED;
           if (matches != null)
           {
        	   // Phrases are tried in order and the first one containing any command wins: ["next
        	   // video", "play"] yields NEXT.
        	   for (String nextString : matches)
        	   {
        		   
        		   // Within one phrase "play" is checked before "previous" and "next", so "play
        		   // next" yields PLAY.
        		   if (nextString.toLowerCase().contains("play"))
        		   {
        			   mWordRecognized = WordsRecognized.PLAY;
        			   break;
        		   }
        		   else if (nextString.toLowerCase().contains("previous"))
        		   {
        			   mWordRecognized = WordsRecognized.PREVIOUS;
        			   break;
        		   }
        		   else if (nextString.toLowerCase().contains("next"))
        		   {
        			   mWordRecognized = WordsRecognized.NEXT;
        			   break;
        		   }
        	   }
           }
           Log.d(TAG, "VOICE onActivityResult isForVoiceResult = "+isForVoiceResult);
          // Runs before onResume, which sees isForVoiceResult set and leaves the newly chosen
          // video alone.
          performVoiceAction(mWordRecognized);
        }
        if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_CANCELED)
        {
           isForVoiceResult = true;
        	// Cancel unticks voice control; mWordRecognized stays NOT_CHECKED, so onResume does
        	// not relaunch recognition.
        	mActivateVoiceRecognition.setChecked(false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
	
	private void performVoiceAction(final WordsRecognized wordsRecognized)
	{
		switch (wordsRecognized)
		{
			case PLAY:
				playCurrentVideo();
				break;
			case PREVIOUS:
				goNewVideo(-1);
				// Keeps listening after a move; PLAY does not relaunch, because the player takes
				// over the screen.
				doVoiceRecognition();
				break;
			case NEXT:
				goNewVideo(1);
				doVoiceRecognition();
				break;
		}
		
	}
}
