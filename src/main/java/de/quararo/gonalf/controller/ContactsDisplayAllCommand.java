/*
 * Starts the contact list screen with only a contact source number; unlike the single-contact
 * commands, no contact id is sent.
 */
package de.quararo.gonalf.controller;

import android.content.Context;
import android.content.Intent;

import de.quararo.gonalf.activities.contacts.ContactsList;

public class ContactsDisplayAllCommand implements Command {

	public static final String TAG = ContactsDisplayAllCommand.class.getSimpleName();
	
	private int mContactSource;

	private Context mActivityContext;
	
	public ContactsDisplayAllCommand(int contactSource, Context activityContext){
		mContactSource = contactSource;
		mActivityContext = activityContext;
	}
	
	@Override
	public void execute() {
		Intent toJumpTo = new Intent(mActivityContext, ContactsList.class);
		// The source is an int extra under "contact_source", the same key the view and edit
		// commands use.
		toJumpTo.putExtra("contact_source", mContactSource);
		mActivityContext.startActivity(toJumpTo);
	}
}
