/*
 * Robolectric tests of app start: the first launch opens Terms, and the bundled JSON content is
 * copied into the app's files directory and parsed by the ContentManager. A StandInServer on
 * src/main/assets/json is started once for the class, and the webservice.host property sends the
 * app's requests to it. Each test first calls TestSupport.waitForTasks, because the start-up work
 * runs in AsyncTasks whose results reach the main looper later.
 */
package de.quararo.gonalf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.quararo.gonalf.activities.setup.Terms;
import de.quararo.gonalf.model.GonalFApplication;
import de.quararo.gonalf.model.content.ContentManager;
import de.quararo.gonalf.model.content.types.ClinicContent;
import de.quararo.gonalf.model.content.types.SideEffectsContent;
import de.quararo.gonalf.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	private static StandInServer standIn;

	/** The stand-in serves the sign-in calls and the bundled content; the app reaches it through webservice.host. */
	@BeforeClass
	public static void startStandIn() throws IOException {
		standIn = TestSupport.startStandIn(new File("src/main/assets/json"));
	}

	@AfterClass
	public static void stopStandIn() {
		// TestSupport clears webservice.host before stopping, so later classes in the same JVM get
		// their request URLs unchanged.
		TestSupport.stopStandIn(standIn);
	}

	@Test
	public void launcherOpensTermsOnFirstRun() {
		// The runner builds the application from the manifest, so this checks that the manifest
		// names GonalFApplication.
		assertTrue(RuntimeEnvironment.getApplication() instanceof GonalFApplication);
		TestSupport.waitForTasks();
		// launch resolves the launcher intent, so on a fresh install the first screen must be
		// Terms.
		Activity terms = TestSupport.launch();
		assertTrue(terms instanceof Terms);
		TextView title = (TextView) terms.findViewById(R.id.title_bar_title);
		assertEquals(terms.getString(R.string.title_terms), title.getText().toString());
		assertEquals(terms.getString(R.string.terms_text_intro), ((TextView) terms.findViewById(R.id.text_intro)).getText().toString());
		assertEquals(terms.getString(R.string.terms_text_main), ((TextView) terms.findViewById(R.id.text_main)).getText().toString());
		assertEquals(View.VISIBLE, terms.findViewById(R.id.button_accept).getVisibility());
		assertEquals(View.VISIBLE, terms.findViewById(R.id.title_bar_info_button).getVisibility());
	}

	@Test
	public void contentIsCopiedAtStartAndRead() {
		TestSupport.waitForTasks();
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		for (String name : new String[] { "Clinics.json", "Contacts.json", "Faqs.json", "Feelingsmessage.json",
				"Sideeffects.json", "Videos.json" }) {
			// File.length returns 0 for a missing file, so this one check catches both a missing
			// and an empty copy.
			assertTrue(name, new File(dir, name).length() > 0);
		}
		ContentManager content = GonalFApplication.getInstance().getContentManager();
		ArrayList<ClinicContent> clinics = content.getClinicContent();
		// Compares each pair of neighbours, so the names must be in ascending, case-sensitive
		// String order; with 0 or 1 clinics the loop does not run.
		for (int i = 1; i < clinics.size(); i++) {
			assertTrue(clinics.get(i - 1).getName().compareTo(clinics.get(i).getName()) <= 0);
		}
		ArrayList<SideEffectsContent> sideEffects = content.getSideEffectsContent();
		// These values and counts tie the test to the contents of the files in
		// src/main/assets/json; editing those files means updating them.
		assertEquals("Bloating", sideEffects.get(0).getTitle());
		assertEquals(3, clinics.size());
		assertEquals(3, content.getFaqContent().size());
		assertEquals(4, content.getFeelingsContent().size());
		assertEquals("1-Attach.mp4", content.getVideoContent().get(0).getFilename());
	}
}
