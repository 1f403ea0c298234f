/*
 * Checks the clinic screens reached from Home. ClinicDetail shows the chosen clinic, hides its
 * empty fields, and starts dial, mail, web, map and info intents. ClinicNotes keeps notes under
 * the clinic identifier passed in its intent. Each click's result is read as the next activity the
 * shadow recorded, without running the target screen.
 */
package de.quararo.gonalf.setup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.quararo.gonalf.R;
import de.quararo.gonalf.TestSupport;
import de.quararo.gonalf.activities.setup.ClinicDetail;
import de.quararo.gonalf.activities.setup.ClinicNotes;

@RunWith(RobolectricTestRunner.class)
public class ClinicTest {

	/** Asserts that the text holds one link and that it draws without underline. */
	static void assertLinkWithoutUnderline(TextView view) {
		// The text must be Spanned, or the cast fails. The paint starts underlined and each span
		// updates it, so a span that leaves the paint unchanged fails the check.
		Spanned text = (Spanned) view.getText();
		URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
		assertTrue(view.getText().toString(), spans.length > 0);
		for (URLSpan span : spans) {
			TextPaint paint = new TextPaint();
			paint.setUnderlineText(true);
			span.updateDrawState(paint);
			assertFalse(paint.isUnderlineText());
		}
	}

	/**
	 * Returns the intent the click started, or null if none was started.
	 */
	private static Intent clickAndGet(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	/** Home's clinic button shows the chosen clinic, empty fields hidden; phone, e-mail, website and map start their intents. */
	@Test
	public void myClinicShowsTheChosenClinicAndContactsIt() {
		// The SIM country is set to "gb" before Home is opened.
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimCountryIso("gb");
		Activity home = HomeTest.openHome();
		home.findViewById(R.id.button_clinic).performClick();
		ClinicDetail detail = TestSupport.next(home);

		assertEquals("City Assisted Conception Unit", ((TextView) detail.findViewById(R.id.my_clinic_name)).getText().toString());
		// The hidden ids are the fields this clinic leaves empty, plus the fax label and the save
		// button.
		int[] shown = { R.id.my_clinic_street, R.id.my_clinic_city, R.id.my_clinic_country, R.id.my_clinic_postcode,
				R.id.my_clinic_telephone, R.id.my_clinic_email, R.id.my_clinic_website, R.id.title_bar_info_button };
		int[] hidden = { R.id.my_clinic_topline, R.id.my_clinic_centre, R.id.my_clinic_town, R.id.my_clinic_county,
				R.id.my_clinic_fax, R.id.my_clinic_fax_label, R.id.clinic_button_save };
		for (int id : shown) {
			assertEquals(View.VISIBLE, detail.findViewById(id).getVisibility());
		}
		for (int id : hidden) {
			assertEquals(View.GONE, detail.findViewById(id).getVisibility());
		}
		assertEquals("4 Market Street", ((TextView) detail.findViewById(R.id.my_clinic_street)).getText().toString());
		assertLinkWithoutUnderline((TextView) detail.findViewById(R.id.my_clinic_telephone));

		// Dialling starts from the label beside the number, and the website is also opened from
		// its label, while e-mail is clicked on the value itself.
		Intent dial = clickAndGet(detail, R.id.my_clinic_telephone_label);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:020 7946 0000", dial.getData().toString());

		Intent chooser = clickAndGet(detail, R.id.my_clinic_email);
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "acu@cityclinic.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		Intent web = clickAndGet(detail, R.id.my_clinic_website_label);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.cityclinic.example", web.getData().toString());

		Intent map = clickAndGet(detail, R.id.clinic_detail_map_button);
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// The map query joins street, city and postcode with "+" and ends with one, after a
		// geo:0,0 location.
		assertEquals("geo:0,0?q=4 Market Street+London+EC1A 1AA+", map.getData().toString());

		Intent info = clickAndGet(detail, R.id.title_bar_info_button);
		assertEquals(2, info.getIntExtra("info_id", 0));
	}

	/** Notes typed for a clinic are saved and shown again for that clinic only. */
	@Test
	public void clinicNotesAreKeptPerClinic() {
		ClinicDetail detail = TestSupport.start(new Intent(HomeTest.openHome(), ClinicDetail.class));
		Intent toNotes = clickAndGet(detail, R.id.clinic_detail_notes_button);
		// Notes are keyed by identifier, "2" for the chosen clinic. Reopening with the same intent
		// shows the saved text, while identifier "1" starts empty.
		assertEquals("2", toNotes.getStringExtra("identifier"));
		ClinicNotes notes = TestSupport.start(toNotes);
		((EditText) notes.findViewById(R.id.my_clinic_notes)).setText("Bring the scan results");
		notes.findViewById(R.id.my_clinic_notes_save).performClick();
		assertTrue(notes.isFinishing());

		ClinicNotes reopened = TestSupport.start(toNotes);
		assertEquals("Bring the scan results", ((EditText) reopened.findViewById(R.id.my_clinic_notes)).getText().toString());
		Intent other = new Intent(reopened, ClinicNotes.class).putExtra("identifier", "1");
		assertEquals("", ((EditText) TestSupport.start(other).findViewById(R.id.my_clinic_notes)).getText().toString());
	}
}
