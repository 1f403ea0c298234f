/*
 * Checks the Home screen: which button is hidden, which gender art the diary and calendar buttons
 * load, which screen each button opens and what mail the feedback button prepares. The gender is
 * written through PreferenceHelper before Home starts, so Home picks it up while being created.
 * The helpers openHome and resId are package-private, and resId is also used by InfoTest and
 * PersonaliseTest.
 */
package de.quararo.gonalf.setup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.quararo.gonalf.R;
import de.quararo.gonalf.TestSupport;
import de.quararo.gonalf.activities.Home;
import de.quararo.gonalf.activities.calendar.CalendarHome;
import de.quararo.gonalf.activities.diary.MyDiaryHome;
import de.quararo.gonalf.activities.info.DisplayInfo;
import de.quararo.gonalf.activities.setup.ClinicDetail;
import de.quararo.gonalf.activities.setup.Personalise;
import de.quararo.gonalf.activities.support.SupportHome;
import de.quararo.gonalf.activities.videos.VideosHome;
import de.quararo.gonalf.helpers.PreferenceHelper;
import de.quararo.gonalf.model.user.UserData;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Opens Home from an explicit intent once pending tasks have been waited for, so every test
	 * here starts Home the same way.
	 */
	static Home openHome() {
		TestSupport.waitForTasks();
		return TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), Home.class));
	}

	/**
	 * Returns the resource id that Robolectric records for a drawable, so tests compare ids rather
	 * than bitmaps.
	 */
	static int resId(Drawable d) {
		return shadowOf(d).getCreatedFromResId();
	}

	/** Each Home button opens its screen; the survey button stays hidden; the gender buttons show the saved gender's art. */
	@Test
	public void buttonsOpenTheirScreensInTheSavedGender() {
		TestSupport.waitForTasks();
		// The gender must be saved before openHome, because Home reads it when it is created.
		PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());
		UserData user = prefs.getSavedUserData();
		user.setGender(UserData.Gender.MALE);
		prefs.saveUserData(user);
		Home home = openHome();

		assertEquals(View.GONE, home.findViewById(R.id.button_survey).getVisibility());
		assertEquals(R.drawable.button_diary_male_states, resId(((ImageView) home.findViewById(R.id.button_diary)).getDrawable()));
		assertEquals(R.drawable.button_calendar_icon_male_states,
				resId(((ImageView) home.findViewById(R.id.button_calendar)).getDrawable()));

		// Each pair is a button id and the activity class its click must start; both are boxed
		// into Object so one loop covers all seven buttons.
		Object[][] buttons = { { R.id.button_edit, Personalise.class }, { R.id.button_support, SupportHome.class },
				{ R.id.button_clinic, ClinicDetail.class }, { R.id.button_video, VideosHome.class },
				{ R.id.button_about, DisplayInfo.class }, { R.id.button_diary, MyDiaryHome.class },
				{ R.id.button_calendar, CalendarHome.class } };
		for (Object[] b : buttons) {
			home.findViewById((Integer) b[0]).performClick();
			// getNextStartedActivity removes the intent it returns. Each click's intent is
			// therefore read on its own, and the final null check proves no click started a second
			// screen.
			Intent started = shadowOf(home).getNextStartedActivity();
			assertEquals(((Class<?>) b[1]).getName(), started.getComponent().getClassName());
			// b[0] is a boxed Integer, so equals compares by value against the autoboxed id.
			if (b[0].equals(R.id.button_about)) {
				// The about button opens the info screen as info id 8, the set that InfoTest
				// expects to hold every section.
				assertEquals(8, started.getIntExtra("info_id", 0));
			}
		}
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	/** Feedback starts the e-mail chooser with the feedback address and subject. */
	@Test
	public void feedbackStartsTheMailChooser() {
		Home home = openHome();
		home.findViewById(R.id.button_feedback).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		// The mail intent is wrapped in a chooser, so its fields are read from the chooser's
		// EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("plain/text", mail.getType());
		assertArrayEquals(new String[] { "feedback@support.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Feedback re Gonal-f APP ( Android )", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
