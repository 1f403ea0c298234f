package de.quararo.gonalf.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;

import de.quararo.gonalf.R;

/**
 * Exports a contact to the device address book and shows the alert for when that fails.
 */
public class ContactsHelper {

	/**
	 * Writes the contact into the device address book in one batch; empty values are left out.
	 * Failures are thrown to the caller, not swallowed.
	 */
	public static void addContactComplex(Context ctx, String title, String firstName, String lastName,
			String workPhone, String mobilePhone, String email, String website)
			throws RemoteException, OperationApplicationException {

		// Nothing may be added before the raw contact insert, since newDataRow refers back to
		// index 0.
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		// The raw contact has no account; the data rows below refer back to it by index 0
		ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null)
				.withValue(RawContacts.ACCOUNT_NAME, null)
				.build());

		// When all three parts are empty, no name row is written at all, rather than an empty one.
		if (!isEmpty(title) || !isEmpty(firstName) || !isEmpty(lastName)) {
			ContentProviderOperation.Builder name = newDataRow(StructuredName.CONTENT_ITEM_TYPE);
			if (!isEmpty(title)) {
				name.withValue(StructuredName.PREFIX, title);
			}
			if (!isEmpty(firstName)) {
				name.withValue(StructuredName.GIVEN_NAME, firstName);
			}
			if (!isEmpty(lastName)) {
				name.withValue(StructuredName.FAMILY_NAME, lastName);
			}
			ops.add(name.build());
		}

		// Each non-empty value is its own row, e.g. a contact with only a mobile number gets the
		// raw contact plus one phone row.
		addDataRow(ops, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, workPhone, Phone.TYPE, Phone.TYPE_WORK);
		addDataRow(ops, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, mobilePhone, Phone.TYPE, Phone.TYPE_MOBILE);
		addDataRow(ops, Email.CONTENT_ITEM_TYPE, Email.DATA, email, Email.TYPE, Email.TYPE_WORK);
		addDataRow(ops, Website.CONTENT_ITEM_TYPE, Website.URL, website, Website.TYPE, Website.TYPE_WORK);

		// With every value empty this still inserts a raw contact that has no data rows.
		ctx.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
	}

	/**
	 * Shows the alert at once on the given Activity; its only button just dismisses it.
	 */
	public static void showExportContactProblemAlert(Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.alert_export_contact_problem_title)
				.setMessage(R.string.alert_export_contact_problem_message)
				.setPositiveButton(R.string.alert_export_contact_problem_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}

	// A data row that belongs to the raw contact inserted first in the batch
	private static ContentProviderOperation.Builder newDataRow(String mimeType) {
		return ContentProviderOperation.newInsert(Data.CONTENT_URI)
				.withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, mimeType);
	}

	// Adds a data row of the given type when the value is not empty
	private static void addDataRow(ArrayList<ContentProviderOperation> ops, String mimeType, String key,
			String value, String typeKey, int type) {
		// Values that pass are written untrimmed, e.g. " 0123 " is stored with its spaces.
		if (!isEmpty(value)) {
			ops.add(newDataRow(mimeType).withValue(key, value).withValue(typeKey, type).build());
		}
	}

	private static boolean isEmpty(String value) {
		// Whitespace-only counts as empty, so "   " adds no row.
		return value == null || value.trim().length() == 0;
	}
}
