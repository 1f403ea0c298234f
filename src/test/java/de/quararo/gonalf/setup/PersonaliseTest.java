/*
 * Exercises the Personalise screen in four ways: saving a profile, reopening it with the saved
 * values, picking another clinic through the clinic list and detail screens, and the checks the
 * password box runs on the e-mail. Profile fields live in PreferenceHelper. The chosen clinic is
 * also stored as a contact in the UserContactsDataSource database, so tests count contacts by
 * e-mail to prove a clinic is added exactly once. Results between screens are handed back manually
 * with receiveResult, in the order the activity stack would deliver them.
 */
package de.quararo.gonalf.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import de.quararo.gonalf.R;
import de.quararo.gonalf.TestSupport;
import de.quararo.gonalf.activities.Home;
import de.quararo.gonalf.activities.setup.ClinicDetail;
import de.quararo.gonalf.activities.setup.ClinicList;
import de.quararo.gonalf.activities.setup.Personalise;
import de.quararo.gonalf.helpers.PreferenceHelper;
import de.quararo.gonalf.model.contacts.UserContactsDataSource;
import de.quararo.gonalf.model.content.types.ContactContent;
import de.quararo.gonalf.model.user.UserData;

@RunWith(RobolectricTestRunner.class)
public class PersonaliseTest {

	/**
	 * setup runs create, start and resume; the controller is returned so a test can pause and
	 * resume Personalise around a delivered result.
	 */
	private static ActivityController<Personalise> open() {
		TestSupport.waitForTasks();
		return Robolectric.buildActivity(Personalise.class,
				new Intent(RuntimeEnvironment.getApplication(), Personalise.class)).setup();
	}

	/**
	 * Reads a TextView's text as a plain String; an overload further down does the same within a
	 * row View.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Contacts in the DB with the given e-mail address. */
	private static int contactsWithEmail(String email) {
		// The database is opened for the scan and closed before returning. Every contact whose
		// e-mail equals the argument exactly is counted, so a duplicated clinic would give 2.
		UserContactsDataSource contacts = new UserContactsDataSource(RuntimeEnvironment.getApplication());
		contacts.open();
		int n = 0;
		for (ContactContent c : contacts.getAllContactsInDb()) {
			if (c.getEmail().equals(email)) {
				n++;
			}
		}
		contacts.close();
		return n;
	}

	/** Name, e-mail and gender are saved and shown again; the clinic is added once; Home shows the new gender on return. */
	@Test
	public void profileIsSavedShownAgainAndReachesHome() {
		TestSupport.waitForTasks();
		// Home is built with its controller so it can be paused, stopped and later restarted, as
		// happens when Personalise covers it and then finishes.
		ActivityController<Home> homeController = Robolectric.buildActivity(Home.class,
				new Intent(RuntimeEnvironment.getApplication(), Home.class)).setup();
		Home home = homeController.get();
		ImageView diary = (ImageView) home.findViewById(R.id.button_diary);
		// Before any gender is saved, Home shows the female art.
		assertEquals(R.drawable.button_diary_female_states, HomeTest.resId(diary.getDrawable()));
		home.findViewById(R.id.button_edit).performClick();
		// Moves Home to the stopped state so that the later restart follows the lifecycle order
		// restart, start, resume.
		homeController.pause().stop();

		Personalise p = TestSupport.next(home);
		((EditText) p.findViewById(R.id.name_field)).setText("Anna");
		((EditText) p.findViewById(R.id.email_field)).setText("anna@mail.example");
		p.findViewById(R.id.male_radio_button).performClick();
		p.findViewById(R.id.button_save).performClick();
		assertTrue(p.isFinishing());
		// The same ImageView must switch to male art without Home being rebuilt, so Home has to
		// reload the gender while it restarts or resumes.
		homeController.restart().start().resume();
		assertEquals(R.drawable.button_diary_male_states, HomeTest.resId(diary.getDrawable()));

		UserData saved = new PreferenceHelper(p).getSavedUserData();
		assertEquals("Anna", saved.getAppName());
		assertEquals("anna@mail.example", saved.getUsername());
		assertEquals(UserData.Gender.MALE, saved.getGender());
		// Save adds the chosen clinic as a contact; the same count of one is checked after a
		// second Save to catch a duplicate insert.
		assertEquals(1, contactsWithEmail("acu@cityclinic.example"));

		Personalise again = open().get();
		assertEquals("Anna", text(again, R.id.name_field));
		assertEquals("anna@mail.example", text(again, R.id.email_field));
		assertEquals(R.id.male_radio_button, ((RadioGroup) again.findViewById(R.id.gender_radio_group)).getCheckedRadioButtonId());
		// The clinic button shows the currently chosen clinic, whose id is "2" as the next test
		// shows.
		assertEquals("City Assisted Conception Unit", text(again, R.id.personalise_clinic_button_clinic));
		again.findViewById(R.id.button_save).performClick();
		assertEquals(1, contactsWithEmail("acu@cityclinic.example"));
	}

	/** Personalise, clinic list (sorted, chosen ticked), a clinic in preview, Save: Personalise shows and saves it. */
	@Test
	public void choosingAnotherClinic() {
		ActivityController<Personalise> controller = open();
		Personalise p = controller.get();
		p.findViewById(R.id.personalise_clinic_button).performClick();
		Intent toList = shadowOf(p).getNextStartedActivity();
		// Personalise passes the current clinic id so the list can tick that clinic's row.
		assertEquals("2", toList.getStringExtra("chosenClinicId"));
		ClinicList list = TestSupport.start(toList);

		ListView rows = list.getListView();
		String[] names = { "City Assisted Conception Unit", "Northfield Fertility Clinic", "Patient Support Service" };
		String[] addresses = { "London", "Northfield, Birmingham", "Feltham" };
		// Rows come in name order, and only row 0, the currently chosen clinic, shows its tick.
		for (int i = 0; i < names.length; i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			assertEquals(names[i], text(row, R.id.clinic_row_name));
			assertEquals(addresses[i], text(row, R.id.clinic_row_address));
			assertEquals(i == 0, row.findViewById(R.id.clinic_row_tick).getVisibility() == View.VISIBLE);
		}

		// Position 1 is the second row, Northfield, and the detail intent must carry its
		// identifier "1".
		rows.performItemClick(null, 1, 1);
		Intent toDetail = shadowOf(list).getNextStartedActivity();
		assertEquals("1", toDetail.getStringExtra("identifier"));
		ClinicDetail detail = TestSupport.start(toDetail);
		assertEquals("Northfield Fertility Clinic", text(detail, R.id.my_clinic_name));
		// When opened from the list, the detail screen hides its info button.
		assertEquals(View.GONE, detail.findViewById(R.id.title_bar_info_button).getVisibility());
		detail.findViewById(R.id.clinic_button_save).performClick();
		assertTrue(detail.isFinishing());

		// Robolectric does not route results on its own, so the detail's result is handed to the
		// list, which must then finish with a result of its own.
		shadowOf(list).receiveResult(toDetail, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		assertTrue(list.isFinishing());
		// Personalise is paused while the result arrives, as Android does when delivering a
		// result, then resumed so it can show the new clinic name.
		controller.pause();
		shadowOf(p).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		controller.resume();
		assertEquals("Northfield Fertility Clinic", text(p, R.id.personalise_clinic_button_clinic));
		assertEquals("1", new PreferenceHelper(p).getSavedUserData().getChosenClinicId());
		// After the switch, the new clinic is stored as a contact exactly once.
		assertEquals(1, contactsWithEmail("fertility@northfield.example"));
	}

	/**
	 * Same as the Activity overload, but searches inside a row view.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Ticking the password box with an empty or an invalid e-mail shows the error and unticks it, with no request. */
	@Test
	public void passwordBoxChecksTheEmailFirst() {
		Personalise p = open().get();
		CheckBox box = (CheckBox) p.findViewById(R.id.password_checkbox);
		// Each case pairs an e-mail text with the error message expected for it: an empty field
		// and a malformed address.
		String[][] cases = { { "", p.getString(R.string.personalise_error_no_email) },
				{ "not-an-address", p.getString(R.string.personalise_error_invalid_email) } };
		for (String[] c : cases) {
			((EditText) p.findViewById(R.id.email_field)).setText(c[0]);
			box.performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertEquals(c[1], shadowOf(dialog).getMessage().toString());
			// The box is unticked again after the error, so the password option is not left on
			// with an unusable address.
			assertFalse(box.isChecked());
			dialog.dismiss();
		}
		// Neither case started any activity.
		assertNull(shadowOf(p).getNextStartedActivity());
	}
}
