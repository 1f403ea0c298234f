/*
 * Opens the info screen once for each info id from 1 to 9. For each, it compares the section
 * titles stacked in info_content, the title bar art and the Done button background against tables
 * indexed by id minus one. Each section is a LinearLayout whose first child is its title TextView,
 * which is how the shown titles are read back. Ids 5 and 9 also have their privacy and footer
 * bodies checked through ClinicTest. A start with no extras must show as many sections as id 8.
 */
package de.quararo.gonalf.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.quararo.gonalf.R;
import de.quararo.gonalf.TestSupport;
import de.quararo.gonalf.activities.info.DisplayInfo;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

	/** Each info id stacks its sections in order with its theme; Done closes it; privacy and footer links have no underline. */
	@Test
	public void eachInfoIdShowsItsSectionsAndTheme() {
		int welcome = R.string.info_title_welcome, password = R.string.info_title_password,
				support = R.string.info_title_support, sideEffects = R.string.info_title_sideefffect,
				clinics = R.string.info_title_clinics, diary = R.string.info_title_diary,
				calendar = R.string.info_title_calendar, privacy = R.string.info_title_privacy, footer = R.string.info_footer;
		// Row id-1 lists the title strings expected for that info id, in display order. For
		// example, ids 5 and 9 share welcome, password, privacy and footer, and id 8 lists all
		// nine.
		int[][] sections = { { calendar }, { clinics }, { diary }, { password }, { welcome, password, privacy, footer },
				{ sideEffects }, { support },
				{ welcome, password, support, sideEffects, clinics, diary, calendar, privacy, footer },
				{ welcome, password, privacy, footer } };
		int purple = R.drawable.bg_titlebar_purple, gender = R.drawable.bg_titlebar_female;
		// With no gender saved here, the female bar is expected for ids 1 and 3; id 2 is green and
		// ids 4 to 9 are purple.
		int[] titleBars = { gender, R.drawable.bg_titlebar_green, gender, purple, purple, purple, purple, purple, purple };
		int purpleDone = R.drawable.bg_button_title_bar_purple, genderDone = R.drawable.bg_button_lozenge_single_female;
		// Follows the same pattern as the title bars: ids 1 and 3 use the female lozenge, id 2
		// green and the rest purple.
		int[] doneButtons = { genderDone, R.drawable.bg_button_title_bar_green, genderDone, purpleDone, purpleDone,
				purpleDone, purpleDone, purpleDone, purpleDone };

		for (int id = 1; id <= 9; id++) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayInfo.class).putExtra("info_id", id);
			DisplayInfo info = TestSupport.start(intent);
			LinearLayout content = (LinearLayout) info.findViewById(R.id.info_content);
			List<String> shown = new ArrayList<String>();
			for (int i = 0; i < content.getChildCount(); i++) {
				// Only child 0 of each section, its title, is read; the body text is not compared.
				shown.add(((TextView) ((LinearLayout) content.getChildAt(i)).getChildAt(0)).getText().toString());
			}
			List<String> expected = new ArrayList<String>();
			for (int s : sections[id - 1]) {
				expected.add(info.getString(s));
			}
			// The message carries the id, so a failure names the info screen that differed.
			assertEquals("info " + id, expected, shown);
			assertEquals("info " + id, titleBars[id - 1],
					HomeTest.resId(((ImageView) info.findViewById(R.id.bg_title_bar)).getDrawable()));
			assertEquals("info " + id, doneButtons[id - 1], HomeTest.resId(info.findViewById(R.id.button_done).getBackground()));

			// Ids 5 and 9 are the sets whose privacy and footer bodies are checked for links drawn
			// without underline.
			if (Arrays.asList(5, 9).contains(id)) {
				ClinicTest.assertLinkWithoutUnderline((TextView) info.findViewById(R.id.privacy_body));
				ClinicTest.assertLinkWithoutUnderline((TextView) info.findViewById(R.id.footer_body));
			}
			// Done must finish the screen for every id before the loop opens the next one.
			info.findViewById(R.id.button_done).performClick();
			assertTrue(info.isFinishing());
		}
		// With no extras at all the full set of info 8 shows
		DisplayInfo all = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), DisplayInfo.class));
		// Only the count is compared, nine sections, not the titles themselves.
		assertEquals(sections[7].length, ((LinearLayout) all.findViewById(R.id.info_content)).getChildCount());
	}
}
