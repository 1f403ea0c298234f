/*
 * Starts the contact view screen with the same two extras, "contact_source" and "contact_id", that
 * the edit command sends, so a caller can switch between viewing and editing with the same
 * arguments.
 */
package de.quararo.gonalf.controller;

import android.content.Context;
import android.content.Intent;

import de.quararo.gonalf.activities.contacts.ContactView;

public class ContactViewItemCommand implements Command {

	public static final String TAG = ContactViewItemCommand.class.getSimpleName();
	
	private int mContactSource;
	private String mContactId;

	private Context mActivityContext;
	
	/**
	 * No new-task flag is set on the Intent, so Android expects an Activity context here.
	 */
	public ContactViewItemCommand(int contactSource, String contactId, Context activityContext){
		mContactSource = contactSource;
		mContactId = contactId;
		mActivityContext = activityContext;
	}
	
	@Override
	public void execute() {
		Intent toJumpTo = new Intent(mActivityContext, ContactView.class);
		toJumpTo.putExtra("contact_source", mContactSource);
		toJumpTo.putExtra("contact_id", mContactId);
		mActivityContext.startActivity(toJumpTo);
	}

}
