/*
 * Covers the support section. Tests search from the support home, the FAQ list's sorting, single
 * open answer and filtering, the side-effects list and its detail, the patient support contacts,
 * and widgets and the survey screen created directly. One test overwrites Faqs.json in the app's
 * files directory before the FAQ screen starts, to feed it questions in reverse order. The helpers
 * at the end read rows through each list's adapter and skip the header row that a list places
 * first, so assertions compare only the item titles.
 */
package de.quararo.gonalf.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.quararo.gonalf.R;
import de.quararo.gonalf.TestSupport;
import de.quararo.gonalf.activities.Home;
import de.quararo.gonalf.activities.contacts.ContactView;
import de.quararo.gonalf.activities.contacts.ContactsList;
import de.quararo.gonalf.activities.support.FAQs;
import de.quararo.gonalf.activities.support.SideEffectsItem;
import de.quararo.gonalf.activities.support.SideEffectsList;
import de.quararo.gonalf.activities.support.SupportHome;
import de.quararo.gonalf.activities.survey.Survey;
import de.quararo.gonalf.helpers.PreferenceHelper;
import de.quararo.gonalf.model.user.UserData;
import de.quararo.gonalf.widgets.PanelButton;
import de.quararo.gonalf.widgets.searchbar.SearchBar;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {

	/**
	 * The three FAQ questions used across tests; sorted, they read STORE, MISS, WHERE, because
	 * "How" sorts before "What", which sorts before "Where".
	 */
	private static final String STORE = "How do I store my pen?";
	private static final String MISS = "What if I miss an injection?";
	private static final String WHERE = "Where should I inject?";

	@Test
	public void searchFromSupportHighlightsButtonsAndOpensFilteredLists() {
		TestSupport.waitForTasks();
		Home home = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), Home.class));
		home.findViewById(R.id.button_support).performClick();
		SupportHome support = TestSupport.next(home);
		View faqs = support.findViewById(R.id.button_faqs);
		View sideEffects = support.findViewById(R.id.button_side_effects);

		EditText box = (EditText) support.findViewById(R.id.search_box);
		box.setText("FRIDGE");
		// The search action marks the section buttons that hold matches; the upper-case phrase
		// selects only the FAQs button.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(faqs.isSelected());
		assertFalse(sideEffects.isSelected());
		faqs.performClick();
		FAQs faqScreen = TestSupport.next(support);
		// Opened after a search, the FAQ screen lists only the matching question.
		assertEquals(Arrays.asList(STORE), questions(faqScreen));

		box.requestFocus();
		// With the box focused, typing alone updates the highlighting, without any editor action.
		box.setText("bruising");
		assertFalse(faqs.isSelected());
		assertTrue(sideEffects.isSelected());
		sideEffects.performClick();
		SideEffectsList list = TestSupport.next(support);
		assertEquals(Arrays.asList("Injection site reaction"), rowTitles(list));

		// Cancel clears the phrase and the highlights, so the next FAQs click starts the full
		// list.
		support.findViewById(R.id.cancel).performClick();
		assertEquals("", box.getText().toString());
		assertFalse(sideEffects.isSelected());
		faqs.performClick();
		Intent plain = shadowOf(support).getNextStartedActivity();
		assertEquals(FAQs.class.getName(), plain.getComponent().getClassName());
		// getExtras is null when no extra was ever put, so this proves the phrase extra is absent,
		// not merely empty.
		assertNull(plain.getExtras());
	}

	@Test
	public void faqsSortedOneAnswerOpenAndSearchMatchesFileOrder() throws Exception {
		TestSupport.waitForTasks();
		// The content host may send the questions in any order: here reversed.
		FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), "Faqs.json"));
		out.write(("[{\"Question\":\"" + WHERE + "\",\"Answer\":\"Into your lower tummy.\"},"
				+ "{\"Question\":\"" + MISS + "\",\"Answer\":\"Call your clinic.\"},"
				+ "{\"Question\":\"" + STORE + "\",\"Answer\":\"In the fridge.\"}]").getBytes("UTF-8"));
		out.close();
		FAQs faqs = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), FAQs.class));
		assertEquals(Arrays.asList(STORE, MISS, WHERE), questions(faqs));

		ExpandableListView list = faqs.getExpandableListView();
		// Group 0 is the title row, so with nothing expanded flat position 2 is group 2, MISS.
		// Once MISS shows its answer at position 3, WHERE moves to flat position 4 while staying
		// group 3, which the second click uses.
		list.performItemClick(null, 2, 2);
		// Runs the work the click posted to the main looper, so the expand or collapse has been
		// applied before the checks.
		idle();
		assertTrue(list.isGroupExpanded(2));
		assertTrue(texts(list).contains("Call your clinic."));
		list.performItemClick(null, 4, 3);
		idle();
		assertTrue(list.isGroupExpanded(3));
		// Opening WHERE collapses MISS, so only one answer is open at a time.
		assertFalse(list.isGroupExpanded(2));
		assertFalse(texts(list).contains("Call your clinic."));
		assertTrue(texts(list).contains("Into your lower tummy."));

		EditText box = (EditText) faqs.findViewById(R.id.search_box);
		box.requestFocus();
		// The filter runs as the text changes. "tummy" occurs only in WHERE's answer, so answers
		// are searched as well as questions.
		box.setText("tummy");
		assertEquals(Arrays.asList(WHERE), questions(faqs));
		box.setText("PEN");
		assertEquals(Arrays.asList(STORE), questions(faqs));
		// Emptying the box restores all three questions.
		box.setText("");
		assertEquals(3, questions(faqs).size());
	}

	@Test
	public void sideEffectsListedSearchedAndOpenedWithTheirTexts() {
		TestSupport.waitForTasks();
		SupportHome support = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), SupportHome.class));
		support.findViewById(R.id.button_side_effects).performClick();
		SideEffectsList list = TestSupport.next(support);
		// The three side effects appear in alphabetical order after the header row.
		assertEquals(Arrays.asList("Bloating", "Headache", "Injection site reaction"), rowTitles(list));

		ListView rows = (ListView) list.findViewById(R.id.listview);
		// Position 0 is the header, so position 2 opens Headache, the second side effect.
		rows.performItemClick(null, 2, 2);
		SideEffectsItem item = TestSupport.next(list);
		assertEquals("Headache", ((TextView) item.findViewById(R.id.title)).getText().toString());
		TextView female = (TextView) item.findViewById(R.id.female);
		assertEquals(View.VISIBLE, female.getVisibility());
		assertTrue(female.getText().toString().startsWith("Headaches are common"));
		assertEquals(View.GONE, item.findViewById(R.id.male).getVisibility());

		EditText box = (EditText) list.findViewById(R.id.search_box);
		box.setText("SKIN");
		// "SKIN" appears in none of the three titles, so the match on Injection site reaction
		// comes from text other than its title.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(Arrays.asList("Injection site reaction"), rowTitles(list));
		// After filtering, position 1 is the only row left after the header.
		rows.performItemClick(null, 1, 1);
		item = TestSupport.next(list);
		assertEquals("Injection site reaction", ((TextView) item.findViewById(R.id.title)).getText().toString());
		assertEquals(View.VISIBLE, item.findViewById(R.id.male).getVisibility());
		assertEquals(View.VISIBLE, item.findViewById(R.id.female).getVisibility());
	}

	@Test
	public void patientSupportListsContactsAndChosenClinicReadOnly() {
		TestSupport.waitForTasks();
		PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());
		UserData user = prefs.getSavedUserData();
		// Clinic "1" is saved as the chosen clinic, so the patient list should end with that
		// clinic's contact.
		user.setChosenClinicId("1");
		prefs.saveUserData(user);
		SupportHome support = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), SupportHome.class));
		support.findViewById(R.id.button_patient).performClick();
		ContactsList contacts = TestSupport.next(support);
		// When opened from support, the contacts list hides its add button.
		assertEquals(View.INVISIBLE, contacts.findViewById(R.id.button_add).getVisibility());
		ListView rows = (ListView) contacts.findViewById(R.id.listview);
		// This list is read from position 0 because it has no header row; the chosen clinic
		// follows the two support contacts.
		assertEquals(Arrays.asList("Fertility Network", "Donor Conception Group", "Northfield Fertility Clinic"), titles(rows, 0));

		rows.performItemClick(null, 2, 2);
		ContactView contact = TestSupport.next(contacts);
		// When opened from this list, the contact view hides its action buttons.
		assertEquals(View.GONE, contact.findViewById(R.id.button_actions).getVisibility());
		ListView fields = (ListView) contact.findViewById(R.id.listview);
		View title = fields.getAdapter().getView(0, null, fields);
		assertEquals("Northfield Fertility Clinic", ((TextView) title.findViewById(R.id.value)).getText().toString());
		// Clicking this field produces ACTION_DIAL with a tel: URI, which opens the dialer with
		// the number rather than placing a call.
		fields.performItemClick(null, 3, 3);
		Intent dial = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0121 496 0000", dial.getData().toString());

		// The patient support service itself (clinic "39") is not added as the chosen clinic.
		user.setChosenClinicId("39");
		prefs.saveUserData(user);
		support.findViewById(R.id.button_patient).performClick();
		// Reopening the list reads the saved clinic again, so the change shows without restarting
		// the support screen.
		rows = (ListView) TestSupport.next(support).findViewById(R.id.listview);
		assertEquals(Arrays.asList("Fertility Network", "Donor Conception Group"), titles(rows, 0));
	}

	/** Started with extras but no phrase, the FAQ and side effect lists show every item. */
	@Test
	public void listsStartedWithOtherExtrasShowEveryItem() {
		TestSupport.waitForTasks();
		// The extras hold only an info_id, not a phrase, so getExtras is non-null and yet every
		// item must still show.
		FAQs faqs = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), FAQs.class).putExtra("info_id", 7));
		assertEquals(3, questions(faqs).size());
		SideEffectsList list = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), SideEffectsList.class).putExtra("info_id", 6));
		assertEquals(3, rowTitles(list).size());
	}

	/** Made in code, a panel button shows its title and a search bar searches its screen. */
	@Test
	public void panelButtonAndSearchBarMadeInCodeWork() {
		TestSupport.waitForTasks();
		FAQs faqs = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), FAQs.class));
		PanelButton button = new PanelButton(faqs);
		button.setTitleText("FAQs");
		assertEquals("FAQs", ((TextView) button.findViewById(R.id.title)).getText().toString());
		// A search bar created in code searches the FAQs activity it was given as its context.
		new SearchBar(faqs).performSearch("FRIDGE");
		assertEquals(Arrays.asList(STORE), questions(faqs));
	}

	@Test
	public void surveyScreenOpensWhileHomeHidesItsButton() {
		TestSupport.waitForTasks();
		Home home = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), Home.class));
		// Home keeps the survey button hidden, but the Survey activity can still be started
		// directly and holds a WebView.
		assertEquals(View.GONE, home.findViewById(R.id.button_survey).getVisibility());
		Survey survey = TestSupport.start(new Intent(home, Survey.class));
		assertTrue(survey.findViewById(R.id.webview) instanceof android.webkit.WebView);
	}

	private static void idle() {
		// Runs every task currently queued on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The questions the FAQ list holds, title row left out. */
	private static List<String> questions(FAQs faqs) {
		List<String> out = new ArrayList<String>();
		android.widget.ExpandableListAdapter adapter = faqs.getExpandableListAdapter();
		// Starts at group 1 because group 0 is the title row. Each group view is inflated fresh by
		// the adapter, so groups off screen are read too.
		for (int i = 1; i < adapter.getGroupCount(); i++) {
			View row = adapter.getGroupView(i, false, null, faqs.getExpandableListView());
			out.add(((TextView) row.findViewById(R.id.title)).getText().toString());
		}
		return out;
	}

	/** The side-effect titles the list shows, header row left out. */
	private static List<String> rowTitles(SideEffectsList list) {
		// Starts at position 1 to skip the side-effects header row.
		return titles((ListView) list.findViewById(R.id.listview), 1);
	}

	/** The titles of a list's rows from the given one on, as its adapter draws them. */
	private static List<String> titles(ListView rows, int first) {
		List<String> out = new ArrayList<String>();
		for (int i = first; i < rows.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build each row anew, so rows are read whether
			// or not the list has laid them out.
			View row = rows.getAdapter().getView(i, null, rows);
			out.add(((TextView) row.findViewById(R.id.title)).getText().toString());
		}
		return out;
	}

	/** Texts of the rows the list has laid out. */
	private static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		// Walks the view tree depth-first and collects every TextView's text. Only attached
		// children are visited, so a collapsed answer does not appear in the result.
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}
}
