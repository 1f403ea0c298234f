/*
 * Drives the first-run flow under Robolectric, from the launcher to Home. At each screen it clicks
 * the main button, checks that the screen finishes and picks up the screen it started. The
 * first-run flag kept by PreferenceHelper is the state the flow turns on: it is still set while
 * Personalise shows, and its Save clears it. Once the flag is cleared, a second launch skips setup
 * and forwards straight to Home.
 */
package de.quararo.gonalf.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.quararo.gonalf.R;
import de.quararo.gonalf.TestSupport;
import de.quararo.gonalf.activities.Home;
import de.quararo.gonalf.activities.setup.OurJourney;
import de.quararo.gonalf.activities.setup.Personalise;
import de.quararo.gonalf.activities.setup.Terms;
import de.quararo.gonalf.helpers.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

	/** Terms, Accept, Our Journey, Begin, Personalise, Save opens Home; the launcher then goes straight to Home. */
	@Test
	public void firstRunEndsOnHomeAndIsNotRepeated() {
		TestSupport.waitForTasks();
		Activity terms = TestSupport.launch();
		assertTrue(terms instanceof Terms);
		terms.findViewById(R.id.button_accept).performClick();
		assertTrue(terms.isFinishing());
		Activity journey = TestSupport.next(terms);
		assertTrue(journey instanceof OurJourney);
		journey.findViewById(R.id.our_journey_button_begin).performClick();
		assertTrue(journey.isFinishing());
		Activity personalise = TestSupport.next(journey);
		assertTrue(personalise instanceof Personalise);
		// Checked before Save so that the later assertFalse proves Save itself clears the flag.
		assertTrue(new PreferenceHelper(personalise).isFirstRun());

		personalise.findViewById(R.id.button_save).performClick();
		assertTrue(personalise.isFinishing());
		Intent toHome = shadowOf(personalise).getNextStartedActivity();
		assertEquals(Home.class.getName(), toHome.getComponent().getClassName());
		// With a default of true, this passes only if the extra is present and set to false; a
		// missing extra would fail it.
		assertFalse(toHome.getBooleanExtra("promptLogin", true));
		assertFalse(new PreferenceHelper(personalise).isFirstRun());
		// Starting Home from that exact intent checks that Home stays open rather than finishing
		// at once.
		assertFalse(TestSupport.start(toHome).isFinishing());

		Activity again = TestSupport.launch();
		// On the second launch the launcher finishes immediately and starts exactly one activity,
		// Home, as the null check after it confirms.
		assertTrue(again.isFinishing());
		Intent next = shadowOf(again).getNextStartedActivity();
		assertEquals(Home.class.getName(), next.getComponent().getClassName());
		assertNull(shadowOf(again).getNextStartedActivity());
	}
}
