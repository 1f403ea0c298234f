package de.quararo.gonalf.model.contacts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import de.quararo.gonalf.model.GonalFSQLiteHelper;
import de.quararo.gonalf.model.content.types.ContactContent;

import java.util.ArrayList;

public class UserContactsDataSource {
	
	public static final String TAG = UserContactsDataSource.class.getSimpleName();
	
	private SQLiteDatabase database;
	private GonalFSQLiteHelper dbHelper;
	private String[] allColumns = { 
			"_id", 		        //0
			"identifier", 	//1
            "title",	       //2
            "first_name",     //3
            "last_name",     //4
            "work_phone",     //5
            "mobile",     	//6
            "email",     	//7
            "website",     	//8
		};

	public UserContactsDataSource(Context context) {
		dbHelper = new GonalFSQLiteHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}
	
	public ContactContent getContactFromCursor(Cursor inCursor){
		ContactContent contact = new ContactContent();
		contact.id = inCursor.getInt(inCursor.getColumnIndex("_id"));
		contact.setIdentifier(inCursor.getString(inCursor.getColumnIndex("identifier")));
		contact.setTitle(inCursor.getString(inCursor.getColumnIndex("title")));
		contact.setFirstName(inCursor.getString(inCursor.getColumnIndex("first_name")));
		contact.setLastName(inCursor.getString(inCursor.getColumnIndex("last_name")));

		contact.setWorkPhone(inCursor.getString(inCursor.getColumnIndex("work_phone")));
		contact.setMobilePhone(inCursor.getString(inCursor.getColumnIndex("mobile")));
		contact.setEmail(inCursor.getString(inCursor.getColumnIndex("email")));
		contact.setWebsite(inCursor.getString(inCursor.getColumnIndex("website")));

		return contact;
	}
	
	public static ContactContent getDefaultContact(){
		ContactContent contact = new ContactContent();
		return contact;
	}
	
	public void commitEntry(ContactContent toAdd){
		UserContactsDataSource.commitEntry(toAdd, database);
	}
	
	/**
	 * Inserts when id is 0, otherwise updates the row with that _id; either way the identifier is
	 * rewritten afterwards.
	 */
	public static void commitEntry(ContactContent toAdd, SQLiteDatabase usingDatabase){
		
		ContentValues values = new ContentValues();
		values.put("identifier", toAdd.getIdentifier());
		
		//swap the firstname and title round so we have proper data stored. 
		if ((toAdd.getLastName().length() == 0) && toAdd.getFirstName().length() == 0 && toAdd.getTitle().length() > 0){
			values.put("title", "");
			values.put("first_name", toAdd.getTitle());
			values.put("last_name", toAdd.getFirstName());
		}
		else //keep as is
		{
			values.put("title", toAdd.getTitle());
			values.put("first_name", toAdd.getFirstName());
			values.put("last_name", toAdd.getLastName());
		}
		
		values.put("work_phone", toAdd.getWorkPhone());
		values.put("mobile", toAdd.getMobilePhone());
		values.put("email", toAdd.getEmail());
		values.put("website", toAdd.getWebsite());
		
		Integer inserted_id = 0;
		// An id of 0 means the contact was never stored; insert returns the new row id, which is
		// written back to the object.
		if (toAdd.id == 0){
			inserted_id = (int) usingDatabase.insert("user_contacts", null, values);
			toAdd.id = inserted_id;
		}
		else{
			inserted_id = toAdd.id;
			usingDatabase.update("user_contacts", values, 
					"_id=?", 
					new String[] { inserted_id.toString() });
		}
		
		//things that have inserted records into the DB will need the identifier set.
		toAdd.setIdentifier("user_data_" +inserted_id.toString());
	}
	
	/**
	 * Returns every row of user_contacts in query order; an empty table gives an empty list.
	 */
	public ArrayList<ContactContent> getAllContactsInDb() {
		ArrayList<ContactContent> contacts = new ArrayList<ContactContent>();
		Cursor cursor = database.query("user_contacts",
				allColumns, null, null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ContactContent contact = getContactFromCursor(cursor);
			contacts.add(contact);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return contacts;
	}
	
	/**
	 * Deletes by _id only, so a contact with id 0 matches no row.
	 */
	public void deleteContact(ContactContent contact) {
		Integer id = contact.id;
		database.delete("user_contacts", "_id=?", new String[] { id.toString() });
	}
	
	/*
	 * temporary function to just test everything is working ok
	 */
	public void doTest(){
		@SuppressWarnings("unused")
		ContactContent contact = new ContactContent();
		ContactContent newContact = getDefaultContact();

		newContact.setEmail("jane.roe@mail.example");
		newContact.setFirstName("Jane");
		newContact.setLastName("Roe");
		newContact.setTitle("Mr");
		newContact.setWebsite("www.sample-agency.example");
		newContact.setMobilePhone("07000000001");
		newContact.setWorkPhone("01000000002");
		commitEntry(newContact);
		
		newContact = getDefaultContact();

		newContact.setEmail("jane.roe2@mail.example");
		newContact.setFirstName("Jane2");
		newContact.setLastName("Roe2");
		newContact.setTitle("Mr2");
		newContact.setWebsite("www.sample-agency2.example");
		newContact.setMobilePhone("070000000012");
		newContact.setWorkPhone("010000000022");
		commitEntry(newContact);
		
	}

	/*
	 * Takes an array of contacts and stores them in a given database.
	 */
	public static void commitDefaultsToDb(SQLiteDatabase usingDatabase,
			ArrayList<ContactContent> contactsToCommit) {
		for (ContactContent contact : contactsToCommit){
			UserContactsDataSource.commitEntry(contact, usingDatabase);
		}
	}
	
	public SQLiteDatabase getDatabase(){
		return this.database;
	}

	/*
	 * 
	 * IF YOU HAVE CHANGED THE COMITTING METHOD YOU MAY NEED TO CHANGE THIS TOO
	 * This method is used so that we don't insert the merck or chosen clinic into the DB if the record already exists.
	 * Because we take these fields from two data sources we want to make sure we don't get two entries in the DB.
	 */
	public void commitEntryIfUnique(ContactContent chosenClinicAsContact) {
		
		
		ArrayList<ContactContent>allContacts = getAllContactsInDb();
		boolean exists = false;
		for (ContactContent contact : allContacts){
			if (
					contact.getEmail().equals(chosenClinicAsContact.getEmail()) 
					&& contact.getWebsite().equals(chosenClinicAsContact.getWebsite())
					&& contact.getWorkPhone().equals(chosenClinicAsContact.getWorkPhone())
				)
			{
				//it does exist, don't add the record.
				exists = true;
				break;
			}
		}

		// Only new contacts are written, so the contact's id and identifier stay unchanged when a
		// match exists.
		if (exists == false){
			commitEntry(chosenClinicAsContact);
		}
	}
}
