/*
 * Covers the video screens: the list on the videos home, stepping with the arrow buttons, opening
 * the player from a still, and voice commands. The item screen keeps one current video, which
 * arrows or recognised phrases change, and assertShows checks its title and still image together.
 * Speech recognition is faked in two steps. A resolver is registered for the recognise intent, and
 * each pending recognition request is answered with a phrase through receiveResult.
 */
package de.quararo.gonalf.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import de.quararo.gonalf.R;
import de.quararo.gonalf.TestSupport;
import de.quararo.gonalf.activities.Home;
import de.quararo.gonalf.activities.support.SupportHome;
import de.quararo.gonalf.activities.videos.VideoItem;
import de.quararo.gonalf.activities.videos.VideoPlayer;
import de.quararo.gonalf.activities.videos.VideosHome;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

	@Test
	public void videosListedAndSteppedThroughWithArrows() {
		TestSupport.waitForTasks();
		Home home = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), Home.class));
		home.findViewById(R.id.button_video).performClick();
		VideosHome videos = TestSupport.next(home);
		ListView list = (ListView) videos.findViewById(R.id.listview);
		// There are five videos at positions 0 to 4; position 1 is the second video.
		assertEquals(5, list.getAdapter().getCount());
		TextView row = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.title);
		assertEquals("Setting the dose", row.getText().toString());

		list.performItemClick(null, 1, 1);
		VideoItem item = TestSupport.next(videos);
		assertShows(item, "Setting the dose", R.drawable.video_still_2);
		// No recogniser is registered in this test and the voice box stays hidden; the voice test
		// registers one before expecting it to be visible.
		assertEquals(View.GONE, item.findViewById(R.id.chk_activate_voice).getVisibility());
		View left = item.findViewById(R.id.button_arrow_left);
		View right = item.findViewById(R.id.button_arrow_right);
		assertTrue(left.isEnabled());
		assertTrue(right.isEnabled());
		// Three steps right from video 2 reach video 5, the last, so the right arrow is disabled
		// while the left stays enabled.
		for (int i = 0; i < 3; i++) {
			right.performClick();
		}
		assertShows(item, "Removing air bubbles", R.drawable.video_still_5);
		assertFalse(right.isEnabled());
		assertTrue(left.isEnabled());

		SupportHome support = TestSupport.start(new Intent(home, SupportHome.class));
		support.findViewById(R.id.button_videos).performClick();
		// The videos button on the support screen opens the item screen at the first video, where
		// the left arrow is disabled.
		VideoItem first = TestSupport.next(support);
		assertShows(first, "Attaching the needle", R.drawable.video_still_1);
		assertFalse(first.findViewById(R.id.button_arrow_left).isEnabled());
		// performClick calls the listener even on a disabled view, so this checks that the screen
		// itself refuses to step before the first video.
		first.findViewById(R.id.button_arrow_left).performClick();
		assertShows(first, "Attaching the needle", R.drawable.video_still_1);
	}

	@Test
	public void stillOpensPlayerOnItsClipAndDoneClosesIt() {
		TestSupport.waitForTasks();
		// Opens the item screen directly at video "4", without going through the list.
		VideoItem item = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), VideoItem.class)
				.putExtra(VideoItem.VIDEO_ID, "4"));
		item.findViewById(R.id.video_still).performClick();
		Intent play = shadowOf(item).getNextStartedActivity();
		// Looks up the raw clip by name. The non-zero check keeps the next comparison from passing
		// with both sides at the default 0.
		int clip = item.getResources().getIdentifier("vid_4_post_injection", "raw", item.getPackageName());
		assertTrue(clip != 0);
		assertEquals(clip, play.getIntExtra(VideoPlayer.VIDEO_RESOURCE_ID_KEY, 0));

		VideoPlayer player = TestSupport.start(play);
		VideoView video = (VideoView) player.findViewById(R.id.video);
		// The VideoView gets an android.resource URI built from the package name and the clip id.
		assertEquals("android.resource://" + player.getPackageName() + "/" + clip, shadowOf(video).getVideoURIString());
		// Android anchors the controller once the clip is prepared; Robolectric plays nothing, so anchor it here.
		MediaController controller = ReflectionHelpers.getField(video, "mMediaController");
		controller.setAnchorView(video);
		controller.findViewById(R.id.button_done).performClick();
		assertTrue(player.isFinishing());
	}

	@Test
	public void voiceCommandsStepAndPlayAndCancelUnticks() {
		TestSupport.waitForTasks();
		// Registering this ResolveInfo makes the package manager report an activity for the
		// recognise intent, which the item screen needs before it shows the voice box.
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new ActivityInfo();
		recognizer.activityInfo.packageName = "com.example.speech";
		recognizer.activityInfo.name = "com.example.speech.Recognize";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
		VideoItem item = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), VideoItem.class)
				.putExtra(VideoItem.VIDEO_ID, "1"));
		CheckBox voice = (CheckBox) item.findViewById(R.id.chk_activate_voice);
		assertEquals(View.VISIBLE, voice.getVisibility());
		// Ticking the box starts the first recognition request, which say then answers.
		voice.performClick();
		assertTrue(voice.isChecked());

		// The command word is found inside a longer phrase regardless of case: "go to the NEXT
		// one" steps from video 1 to video 2.
		say(item, "go to the NEXT one");
		assertShows(item, "Setting the dose", R.drawable.video_still_2);
		say(item, "next");
		assertShows(item, "Injecting", R.drawable.video_still_3);
		// "previous please" steps back from video 3 to video 2.
		say(item, "previous please");
		assertShows(item, "Setting the dose", R.drawable.video_still_2);
		// "play" starts the player with the current video's clip.
		say(item, "play");
		Intent play = shadowOf(item).getNextStartedActivity();
		assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
		assertEquals(item.getResources().getIdentifier("vid_2_set", "raw", item.getPackageName()),
				play.getIntExtra(VideoPlayer.VIDEO_RESOURCE_ID_KEY, 0));

		// Unticking and ticking again starts a new request; cancelling it must untick the box and
		// leave the current video unchanged.
		voice.performClick();
		voice.performClick();
		Intent listen = shadowOf(item).peekNextStartedActivityForResult().intent;
		shadowOf(item).receiveResult(listen, Activity.RESULT_CANCELED, null);
		assertFalse(voice.isChecked());
		assertShows(item, "Setting the dose", R.drawable.video_still_2);
	}

	/** Answers the pending recognition request with one phrase. */
	private static void say(VideoItem item, String phrase) {
		// getNextStartedActivityForResult removes the request it returns, so each call to say
		// answers the next request in turn.
		Intent listen = shadowOf(item).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.getAction());
		// EXTRA_RESULTS carries the recogniser's candidate phrases; here there is a single
		// candidate.
		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<String>(Arrays.asList(phrase)));
		shadowOf(item).receiveResult(listen, Activity.RESULT_OK, heard);
	}

	private static void assertShows(Activity item, String title, int still) {
		assertEquals(title, ((TextView) item.findViewById(R.id.title)).getText().toString());
		ImageView image = (ImageView) item.findViewById(R.id.video_still);
		// Compares still images by the resource id Robolectric records for the drawable, as
		// HomeTest.resId does.
		assertEquals(still, shadowOf(image.getDrawable()).getCreatedFromResId());
	}
}
