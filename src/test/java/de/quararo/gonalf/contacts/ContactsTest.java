/*
 * Drives the contact screens through Robolectric. Each test builds its starting activity or
 * intent, idles the main looper after clicks, and reads rows straight from list adapters. Two
 * lists are exercised: the patient-support list, opened with source 1, which hides add and
 * per-contact actions, and the user's own contacts, opened with source 2 and backed by
 * UserContactsDataSource. Stored counts assume the user database holds two contacts before each
 * test, so one addition gives three and two give four. Export is checked by reading the operations
 * the shadow content resolver recorded, and then by swapping in a provider that refuses every
 * batch.
 */
package de.quararo.gonalf.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import de.quararo.gonalf.R;
import de.quararo.gonalf.TestSupport;
import de.quararo.gonalf.activities.contacts.ContactAddEdit;
import de.quararo.gonalf.activities.contacts.ContactView;
import de.quararo.gonalf.activities.contacts.ContactsList;
import de.quararo.gonalf.activities.diary.MyDiaryHome;
import de.quararo.gonalf.controller.ContactViewItemCommand;
import de.quararo.gonalf.controller.ContactsDisplayAllCommand;
import de.quararo.gonalf.model.GonalFApplication;
import de.quararo.gonalf.model.contacts.UserContactsDataSource;
import de.quararo.gonalf.model.content.types.ContactContent;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	/** Row texts of a screen's list, each row's two texts joined by "|". */
	private static String rows(Activity a, int first, int second) {
		ListView list = (ListView) a.findViewById(R.id.listview);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row view is built fresh from the adapter with no recycled view, so the texts
			// reflect the adapter's data at the moment of the call.
			View row = list.getAdapter().getView(i, null, list);
			sb.append(((TextView) row.findViewById(first)).getText()).append('|')
					.append(((TextView) row.findViewById(second)).getText()).append('\n');
		}
		return sb.toString();
	}

	/**
	 * Clicks a row as a user would, passing the row view and its position as both position and id.
	 * It then idles the main looper so work the click posted has run before the caller checks the
	 * result.
	 */
	private static void clickRow(Activity a, int position) {
		ListView list = (ListView) a.findViewById(R.id.listview);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void patientSupportListIsReadOnlyAndOpensAContact() {
		TestSupport.waitForTasks();
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		// Source 1 opens the patient-support list from a bare activity. Its three rows carry no
		// leading space, unlike the same rows in My contacts.
		new ContactsDisplayAllCommand(1, from).execute();
		ContactsList list = TestSupport.next(from);
		// INVISIBLE rather than GONE: the add button keeps its layout space but cannot be seen on
		// this read-only list.
		assertEquals(View.INVISIBLE, list.findViewById(R.id.button_add).getVisibility());
		assertEquals("Fertility Network|0121 323 5025\nDonor Conception Group|0208 245 4369\n"
				+ "City Assisted Conception Unit|020 7946 0000\n", rows(list, R.id.title, R.id.telephone));

		// Row 1 is the second entry, Donor Conception Group.
		clickRow(list, 1);
		ContactView view = TestSupport.next(list);
		// With the actions button GONE, a support contact offers no edit, delete or export.
		assertEquals(View.GONE, view.findViewById(R.id.button_actions).getVisibility());
		assertTrue(rows(view, R.id.name, R.id.value).contains("Website|www.donorgroup.example\n"));
		ListView fields = (ListView) view.findViewById(R.id.listview);
		assertFalse(fields.getAdapter().isEnabled(5));
		clickRow(view, 6);
		Intent web = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(Uri.parse("http://www.donorgroup.example"), web.getData());
	}

	/**
	 * Opens and closes its own data source on each call, so every read sees what earlier saves
	 * committed.
	 */
	private static ArrayList<ContactContent> stored() {
		UserContactsDataSource ds = new UserContactsDataSource(RuntimeEnvironment.getApplication());
		ds.open();
		ArrayList<ContactContent> all = ds.getAllContactsInDb();
		ds.close();
		return all;
	}

	/**
	 * Returns the last entry read. On an empty database, all.size() - 1 is -1 and get throws.
	 */
	private static ContactContent last() {
		ArrayList<ContactContent> all = stored();
		return all.get(all.size() - 1);
	}

	/** Types the values into ContactAddEdit's fields (title … website, in screen order) and saves. */
	private static ContactAddEdit fillAndSave(ContactAddEdit edit, String... values) {
		// Children of scrollcontent are filled in order, so the values must follow the screen's
		// field order. Supplying fewer values leaves the remaining fields as they were.
		LinearLayout content = (LinearLayout) edit.findViewById(R.id.scrollcontent);
		for (int i = 0; i < values.length; i++) {
			((EditText) content.getChildAt(i).findViewById(R.id.value)).setText(values[i]);
		}
		// Save is clicked only after every text is set, and the looper is idled so the save and
		// any finish have happened before the caller asserts.
		edit.findViewById(R.id.button_save).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return edit;
	}

	/** Opens a user contact's screen, as a row of My contacts does. */
	private static ActivityController<ContactView> view(ContactContent contact) {
		// A bare activity stands in for a list row. The intent the command starts, carrying the
		// contact id as a string, builds ContactView through a controller so tests can pause and
		// resume it.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		new ContactViewItemCommand(2, Integer.toString(contact.id), from).execute();
		return Robolectric.buildActivity(ContactView.class, shadowOf(from).getNextStartedActivity()).setup();
	}

	/**
	 * Commits a contact straight to the user database with a fixed e-mail. The tests later read
	 * c.id from the returned object to open this contact and compare it with last().
	 */
	private static ContactContent addStored(String title, String first, String last, String phone) {
		ContactContent c = new ContactContent();
		c.setTitle(title);
		c.setFirstName(first);
		c.setLastName(last);
		c.setWorkPhone(phone);
		c.setEmail("ann@lee.example");
		UserContactsDataSource ds = new UserContactsDataSource(RuntimeEnvironment.getApplication());
		ds.open();
		ds.commitEntry(c);
		ds.close();
		return c;
	}

	/**
	 * Opens the actions dialog, clicks one of its buttons, idles, and asserts the menu has closed
	 * before the action's own dialog or screen is checked.
	 */
	private static void action(ContactView view, int button) {
		view.findViewById(R.id.button_actions).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(menu.isShowing());
	}

	/**
	 * Clicks a button of the most recent alert dialog, such as BUTTON_POSITIVE or BUTTON_NEGATIVE,
	 * and idles so its handler has run.
	 */
	private static void answer(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void myContactsListsSeedsAndClinicAddsOneAndItsRowsStartIntents() {
		TestSupport.waitForTasks();
		// The chosen clinic is stored as Personalise stores it on Save
		addClinicAsPersonaliseDoes();
		// The diary home reaches the list through its contacts button. The started intent is built
		// into a controller, rather than taken through TestSupport.next, so the list can be paused
		// and resumed later.
		MyDiaryHome diary = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), MyDiaryHome.class));
		diary.findViewById(R.id.button_contacts).performClick();
		ActivityController<ContactsList> controller = Robolectric.buildActivity(ContactsList.class,
				shadowOf(diary).getNextStartedActivity()).setup();
		ContactsList list = controller.get();
		// Rows here start with a space. The third row is the clinic added above, shown once
		// although it was committed twice.
		assertEquals(" Fertility Network|0121 323 5025\n Donor Conception Group|0208 245 4369\n"
				+ " City Assisted Conception Unit|020 7946 0000\n", rows(list, R.id.title, R.id.telephone));

		list.findViewById(R.id.button_add).performClick();
		ContactAddEdit add = TestSupport.next(list);
		assertTrue(fillAndSave(add, "Dr", "Ann", "Lee", "0121 000 1111", "", "ann@lee.example", "www.lee.example")
				.isFinishing());
		// Pausing and resuming the list makes it show the new contact, whose row joins title,
		// first and last name with spaces.
		controller.pause().resume();
		assertTrue(rows(list, R.id.title, R.id.telephone).endsWith("\nDr Ann Lee|0121 000 1111\n"));

		clickRow(list, 3);
		ContactView view = TestSupport.next(list);
		assertEquals(View.VISIBLE, view.findViewById(R.id.button_actions).getVisibility());
		assertEquals("Title|Dr\nFirst Name|Ann\nLast Name|Lee\nWork Phone|0121 000 1111\nMobile|\n"
				+ "Email|ann@lee.example\nWebsite|www.lee.example\n", rows(view, R.id.name, R.id.value));
		ListView fields = (ListView) view.findViewById(R.id.listview);
		// Row 4 is the empty Mobile field: it is disabled and clicking it starts nothing. Work
		// Phone dials, Email sends through a chooser, and Website views.
		assertFalse(fields.getAdapter().isEnabled(4));
		clickRow(view, 4);
		assertNull(shadowOf(view).getNextStartedActivity());
		clickRow(view, 3);
		Intent dial = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:0121 000 1111"), dial.getData());
		clickRow(view, 5);
		// The e-mail row starts a chooser, so the send intent is read from the chooser's
		// EXTRA_INTENT.
		Intent mail = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("ann@lee.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		clickRow(view, 6);
		assertEquals(Uri.parse("http://www.lee.example"), shadowOf(view).getNextStartedActivity().getData());
	}

	/**
	 * Commits the chosen clinic twice through commitEntryIfUnique. The list test then sees it in
	 * one row only, so the second commit of an equal entry adds nothing.
	 */
	private static void addClinicAsPersonaliseDoes() {
		UserContactsDataSource ds = new UserContactsDataSource(RuntimeEnvironment.getApplication());
		ds.open();
		ds.commitEntryIfUnique(GonalFApplication.getInstance().getContentManager().getChosenClinicAsContact());
		ds.commitEntryIfUnique(GonalFApplication.getInstance().getContentManager().getChosenClinicAsContact());
		ds.close();
	}

	@Test
	public void savingKeepsAUserContactsNamesAndStoresATitleOnlyContactAsTheSeedsAre() {
		TestSupport.waitForTasks();
		// Source 2 with id "0" opens ContactAddEdit to add a contact. Starting the same intent
		// twice gives two separate additions.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactAddEdit.class)
				.putExtra("contact_source", 2).putExtra("contact_id", "0");
		fillAndSave(TestSupport.<ContactAddEdit>start(intent), "Dr", "Ann", "", "0121 000 1111");
		ContactContent saved = last();
		// When a title is given, the name fields are stored as typed, so an empty last name stays
		// empty.
		assertEquals("Dr|Ann|", saved.getTitle() + "|" + saved.getFirstName() + "|" + saved.getLastName());
		// With only the first field filled, "Pharmacy" is stored as the first name and the title
		// is left empty.
		fillAndSave(TestSupport.<ContactAddEdit>start(intent), "Pharmacy", "", "", "0121 000 2222");
		saved = last();
		assertEquals("|Pharmacy|", saved.getTitle() + "|" + saved.getFirstName() + "|" + saved.getLastName());
		// Two contacts stored beforehand plus two added gives 4.
		assertEquals(4, stored().size());
	}

	@Test
	public void contactIsEditedAndDeletedThroughTheActionsDialogAfterConfirming() {
		TestSupport.waitForTasks();
		ContactContent contact = addStored("Dr", "Ann", "Lee", "0121 000 1111");
		ActivityController<ContactView> controller = view(contact);
		ContactView view = controller.get();

		// Edit opens ContactAddEdit prefilled; child 1 of scrollcontent is the first-name field.
		action(view, R.id.button_edit);
		ContactAddEdit edit = TestSupport.next(view);
		LinearLayout content = (LinearLayout) edit.findViewById(R.id.scrollcontent);
		assertEquals("Ann", ((TextView) content.getChildAt(1).findViewById(R.id.value)).getText().toString());
		fillAndSave(edit, "Dr", "Ann", "Lee", "0121 999 0000");
		// The edited contact keeps its id and is still the last row, so saving updates the contact
		// rather than adding one.
		assertEquals(contact.id, last().id);
		assertEquals("0121 999 0000", last().getWorkPhone());
		// The view shows the new phone number only after a pause and resume.
		controller.pause().resume();
		assertTrue(rows(view, R.id.name, R.id.value).contains("Work Phone|0121 999 0000\n"));

		action(view, R.id.button_delete);
		assertEquals("Do you want to delete this contact?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Cancelling keeps all three contacts, the two from before plus this one, and leaves the
		// view open. Confirming removes the contact, giving 2, and finishes the view.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(3, stored().size());
		assertFalse(view.isFinishing());
		action(view, R.id.button_delete);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, stored().size());
		assertTrue(view.isFinishing());
	}

	/** Stands in for a contacts provider that refuses the batch. */
	public static class RefusingProvider extends ContentProvider {
		/**
		 * Every batch is refused with OperationApplicationException, the failure the export path
		 * reports in its problem alert. The other methods return empty answers.
		 */
		@Override
		public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
				throws android.content.OperationApplicationException {
			throw new android.content.OperationApplicationException("refused");
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void exportWritesARawContactAndAFailureShowsTheProblemAlert() {
		TestSupport.waitForTasks();
		ContactView view = view(addStored("Dr", "Ann", "Lee", "0121 000 1111")).get();
		// Export first asks for confirmation in an alert titled "Export contact"; only the
		// positive answer writes anything.
		action(view, R.id.button_export);
		assertEquals("Export contact", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		answer(DialogInterface.BUTTON_POSITIVE);
		ShadowContentResolver resolver = shadowOf(view.getContentResolver());
		// The shadow resolver records the batch sent to the contacts authority, so the test reads
		// the operations back from it.
		List<ContentProviderOperation> ops = resolver.getContentProviderOperations(ContactsContract.AUTHORITY);
		// A fake result for the raw contact insert at index 0, with id 7, lets each data row's
		// back-referenced raw contact id resolve.
		ContentProviderResult[] raw = { new ContentProviderResult(Uri.parse("content://com.android.contacts/raw_contacts/7")) };
		StringBuilder written = new StringBuilder();
		for (ContentProviderOperation op : ops) {
			// Back references are resolved against the one fake result. Each operation is then
			// printed as the last segment of its URI followed by its mimetype and data1 to data4
			// columns.
			ContentValues v = op.resolveValueBackReferences(raw, 1);
			written.append(op.getUri().getLastPathSegment()).append(' ').append(v.getAsString("mimetype")).append(' ')
					.append(v.getAsString("data1")).append(' ').append(v.getAsString("data2")).append(' ')
					.append(v.getAsString("data3")).append(' ').append(v.getAsString("data4")).append('\n');
		}
		// Four operations are expected in order. The raw contact comes first, then the name row
		// with given name, family name and prefix in data2 to data4. Phone and e-mail rows follow,
		// with their values in data1 and their type codes in data2.
		assertEquals("raw_contacts null null null null null\n"
				+ "data vnd.android.cursor.item/name null Ann Lee Dr\n"
				+ "data vnd.android.cursor.item/phone_v2 0121 000 1111 3 null null\n"
				+ "data vnd.android.cursor.item/email_v2 ann@lee.example 2 null null\n", written.toString());
		assertEquals("7", raw[0].uri.getLastPathSegment());

		// Registering the refusing provider under the contacts authority makes the second export
		// fail, and it must then show an alert titled "Export failed".
		Robolectric.setupContentProvider(RefusingProvider.class, ContactsContract.AUTHORITY);
		action(view, R.id.button_export);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Export failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
