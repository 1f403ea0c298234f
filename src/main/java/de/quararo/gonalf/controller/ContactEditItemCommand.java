/*
 * Starts the contact add/edit screen for one contact, identified by an int source and a string id;
 * execute also writes the id to the debug log before launching.
 */
package de.quararo.gonalf.controller;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import de.quararo.gonalf.activities.contacts.ContactAddEdit;

public class ContactEditItemCommand implements Command {

	public static final String TAG = ContactEditItemCommand.class.getSimpleName();
	
	private int mContactSource;
	private String mContactId;

	private Context mActivityContext;
	
	public ContactEditItemCommand(int contactSource, String contactId, Context activityContext){
		mContactSource = contactSource;
		mContactId = contactId;
		mActivityContext = activityContext;
	}
	
	@Override
	public void execute() {
		Log.d(TAG, "editThisContact = " + mContactId);
		Intent toJumpTo = new Intent(mActivityContext, ContactAddEdit.class);
		// The source goes as an int extra and the id as a String extra, and the screen gets them
		// only under these two keys.
		toJumpTo.putExtra("contact_source", mContactSource);
		toJumpTo.putExtra("contact_id", mContactId);
		mActivityContext.startActivity(toJumpTo);
	}

}
