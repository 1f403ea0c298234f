/*
 * Shows one contact's fields as a list and turns taps on the phone, email and website rows into
 * dial, mail and browser intents. Intent extras pick the source and the id. The source is either
 * support-group content from the content manager or user contacts from the local database.
 * onCreate wires the views and an empty list that the adapter wraps, and each onResume looks the
 * contact up again and refills that list in place. For user contacts, an actions button opens a
 * menu: delete and export each go through a confirmation alert, while edit hands off to a command.
 */
package de.quararo.gonalf.activities.contacts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.quararo.gonalf.R;
import de.quararo.gonalf.controller.ContactEditItemCommand;
import de.quararo.gonalf.fonts.GonalFonts;
import de.quararo.gonalf.helpers.ContactsHelper;
import de.quararo.gonalf.helpers.DialogMenuHelper;
import de.quararo.gonalf.model.GonalFApplication;
import de.quararo.gonalf.model.contacts.ContactConstants;
import de.quararo.gonalf.model.contacts.UserContactsDataSource;
import de.quararo.gonalf.model.content.types.ContactContent;
import de.quararo.gonalf.tracking.Tracking;
import de.quararo.gonalf.widgets.titlebar.TitleBar;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class ContactView extends RoboActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	public static final String TAG = ContactView.class.getSimpleName();

	// Extras
	public static final String CONTACT_SOURCE = "contact_source";
	/**
	 * Read as a string: for support groups it is compared case-insensitively with the content
	 * identifier, for user contacts it is parsed as an int database id.
	 */
	public static final String CONTACT_ID = "contact_id";

	// Subviews
	private TitleBar mTitleBar;
	@InjectView(R.id.listview) private ListView mListView;
	@InjectView(R.id.button_actions) private ImageView mActionsButton;

	// Field display types
	public enum ActionType { NONE, DIAL, WEB_LINK, EMAIL }
	public enum DisplayType { STATIC, BUTTON }
	/**
	 * One display row: the label, the shown value, whether it renders as a static line or a
	 * tappable button, and which intent a tap launches.
	 */
	public class ContactFieldDisplay {
		public String label;
		public String value;
		public DisplayType displayType;
		public ActionType actionType;
		public ContactFieldDisplay(String label, String value, DisplayType displayType, ActionType actionType) {
			this.label = label;
			this.value = value;
			this.displayType = displayType;
			this.actionType = actionType;
		}
	}

	// State
	private int mContactSource;
	private String mContactId;
	/**
	 * The same list instance the adapter holds, so it is cleared and refilled, never replaced.
	 */
	private ArrayList<ContactFieldDisplay> mDisplayItems;
	private ContactDisplayAdapter mAdapter;
	private Dialog mActionsDialog;
	private AlertDialog mCurrentAlert;
	/**
	 * Set by updateContactDisplayFields and read by delete, edit and export; if no contact matches
	 * the id it keeps its previous value.
	 */
	private ContactContent mContactToDisplay;


	/**
	 * Reads straight from the shared list and inflates a fresh view for every row, ignoring
	 * convertView.
	 */
	class ContactDisplayAdapter extends ArrayAdapter<ContactFieldDisplay> {
		protected Context context;
	    protected ArrayList<ContactFieldDisplay> allItems;

		public ContactDisplayAdapter(Context context, ArrayList<ContactFieldDisplay> values) {
		    super(context, 0, values);
		    this.context = context;
	        allItems = values;
		}

		@Override
		public ContactFieldDisplay getItem(int position) {
			return allItems.get(position);
		}

		@Override
		public int getCount() {
			return allItems.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ContactFieldDisplay field = this.getItem(position);
			boolean itemIsEnabled = this.isEnabled(position);
			
		    LayoutInflater inflator = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    
		    // The button layout is the default; only STATIC switches to the static layout.
		    int resId = R.layout.contact_view_list_item_button;
			switch(field.displayType){
				case STATIC:
					resId = R.layout.contact_view_list_item_static;
					break;
				default:
					//already inited above
					break;
			}
			
		    View view = inflator.inflate(resId, parent, false);
  		
		    TextView name = (TextView) view.findViewById(R.id.name);
    		name.setTypeface(GonalFonts.getHelveticaBold(getAssets()));
		    name.setText(field.label);

		    TextView value = (TextView) view.findViewById(R.id.value);
		    value.setText(field.value);
			switch(field.displayType){
				case STATIC:
					value.setTypeface(GonalFonts.getHelveticaRoman(getAssets()));
					break;
				case BUTTON:
		    		value.setTypeface(GonalFonts.getHelveticaBold(getAssets()));
		    		ImageView contactBg = (ImageView)view.findViewById(R.id.background);
		    		// A button row with an empty value is disabled, so its background shows the
		    		// disabled state and its divider turns light grey.
		    		contactBg.setEnabled(itemIsEnabled);
		    		if(!itemIsEnabled){
		    			View divider = view.findViewById(R.id.divider);
		    			divider.setBackgroundColor(getContext().getResources().getColor(R.color.light_grey));
		    		}
					break;
				default:
					//already inited above
					break;
			}
			
			// Support-group rows get purple text; user-contact rows keep the layout's colors.
			switch(mContactSource){
				case ContactConstants.CONTACT_SUPPORT_GROUPS:
		    		name.setTextColor(getResources().getColor(R.color.purple));
		    		value.setTextColor(getResources().getColor(R.color.dark_purple));
					break;
				case ContactConstants.CONTACT_USER_CONTACTS:
					break;
			}
	    
			return view;
		}
		
		/**
		 * Returning false makes the ListView ask isEnabled for each row.
		 */
		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}
		
		@Override
		public boolean isEnabled(int position) {
			// disable empty buttons
			ContactFieldDisplay field = this.getItem(position);
			// Only empty buttons are disabled, e.g. an empty "Mobile" row; an empty "Title" row
			// stays enabled, but its action is NONE anyway.
			return !(field.displayType == DisplayType.BUTTON && field.value.length() == 0);
		}
		
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_view);

		mTitleBar = (TitleBar)findViewById(R.id.title_bar);

		// get what we're viewing and set up the subviews
		mContactSource = getIntent().getExtras().getInt(CONTACT_SOURCE, ContactConstants.CONTACT_SUPPORT_GROUPS);
		mContactId = getIntent().getExtras().getString(CONTACT_ID);

		// A missing source extra falls back to support groups; getExtras() is dereferenced
		// directly, so the activity expects extras to be present.
		switch(mContactSource){
			case ContactConstants.CONTACT_SUPPORT_GROUPS:
				// Support-group contacts cannot be deleted, edited or exported here, so the
				// actions button is removed from the layout.
				mActionsButton.setVisibility(View.GONE);
				break;
			case ContactConstants.CONTACT_USER_CONTACTS:
				mTitleBar.setBgIsGenderColor(true);
				mActionsButton.setOnClickListener(this);
				mActionsButton.setVisibility(View.VISIBLE);
				break;
		}

		mListView.setOnItemClickListener(this);
		// Build the adapter
		mDisplayItems = new ArrayList<ContactFieldDisplay>();
		mAdapter = new ContactDisplayAdapter(this, mDisplayItems);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Reloads on every resume, so changes made in the edit screen show up on return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		switch(mContactSource){
			case ContactConstants.CONTACT_USER_CONTACTS:
				Tracking.getInstance().trackPageView("/My Diary/Contacts/Contact Detail");
				break;
		}
		updateContactDisplayFields();
	}

	private void updateContactDisplayFields() {
		// pick out the correct contact object
		switch(mContactSource) {
			case ContactConstants.CONTACT_SUPPORT_GROUPS:
				// Linear scan that stops at the first case-insensitive identifier match.
				ArrayList<ContactContent> contacts = GonalFApplication.getInstance().getContentManager().getPatientSupportGroupContent();
				for(ContactContent c:contacts){
					if(c.getIdentifier().equalsIgnoreCase(mContactId)){
						mContactToDisplay = c;
						break;
					}
				}
				break;
			case ContactConstants.CONTACT_USER_CONTACTS:
				// The data source is opened only for the query and closed right after it.
				UserContactsDataSource dataSource = new UserContactsDataSource(this);
				dataSource.open();
				contacts = dataSource.getAllContactsInDb();
				dataSource.close();

				// Integer.parseInt throws NumberFormatException if the id extra is not numeric,
				// e.g. "abc".
				int contactId = Integer.parseInt(mContactId);
				for(ContactContent c:contacts){
					if(c.id == contactId){
						mContactToDisplay = c;
						break;
					}
				}
				break;
		}

		// Build the info to show
		mDisplayItems.clear();
		// Seven rows in fixed order: three static name rows, then four buttons whose row order
		// sets the tap action.
		mDisplayItems.add(new ContactFieldDisplay("Title", 
				 mContactToDisplay.getTitle(), DisplayType.STATIC, ActionType.NONE));
		mDisplayItems.add(new ContactFieldDisplay("First Name",
				 mContactToDisplay.getFirstName(), DisplayType.STATIC, ActionType.NONE));
		mDisplayItems.add(new ContactFieldDisplay("Last Name",
				 mContactToDisplay.getLastName(), DisplayType.STATIC, ActionType.NONE));
		mDisplayItems.add(new ContactFieldDisplay("Work Phone",
				 mContactToDisplay.getWorkPhone(), DisplayType.BUTTON, ActionType.DIAL));
		mDisplayItems.add(new ContactFieldDisplay("Mobile",
				 mContactToDisplay.getMobilePhone(), DisplayType.BUTTON, ActionType.DIAL));
		mDisplayItems.add(new ContactFieldDisplay("Email",
				 mContactToDisplay.getEmail(), DisplayType.BUTTON, ActionType.EMAIL));
		mDisplayItems.add(new ContactFieldDisplay("Website",
				mContactToDisplay.getWebsite(), DisplayType.BUTTON, ActionType.WEB_LINK));

		// Tells the list to redraw from the refilled rows.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ArrayAdapter's item id is the row position, so the id indexes the display list directly.
        int arrayIndex = (int) id;
		ContactFieldDisplay selectedField = mAdapter.getItem(arrayIndex);
		boolean itemIsEnabled = mAdapter.isEnabled(arrayIndex);
		
		// ignore clicks on disabled (empty) fields
		if(itemIsEnabled){
			// Only enabled rows get here, so button actions always have a non-empty value.
			switch(selectedField.actionType){
				case NONE:
					// no action
					break;
				case DIAL:
					// ACTION_DIAL opens the dialer with the number filled in; it does not place
					// the call.
					Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + selectedField.value));
					startActivity(callIntent);
					break;
				case WEB_LINK:
					String url = selectedField.value;
					if (!url.startsWith("http://") && !url.startsWith("https://")) {
						url = "http://" + url;
					}
					Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(url));
					startActivity(myIntent);
					break;
				case EMAIL:
					// The address goes as a one-element EXTRA_EMAIL array, and the chooser lets
					// the user pick the mail app.
					Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
					emailIntent.setType("plain/text");
					String[] emailArray = { selectedField.value };
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emailArray);
					startActivity(Intent.createChooser(emailIntent, "Send mail..."));
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// One handler serves both the actions button and the buttons inside the menu, because the
		// menu is given this activity as its listener.
		switch(v.getId()){
			case R.id.button_actions:
				// Dismisses any menu still open before showing a new one, so mActionsDialog holds
				// at most one.
				hideActionsDialog();
				mActionsDialog = DialogMenuHelper.showIosStyleDialog(this, R.layout.dialog_ios_contact_actions, new int[]{R.id.button_delete, R.id.button_edit, R.id.button_export, R.id.button_cancel}, this);
				break;
			case R.id.button_delete:
				hideActionsDialog();
				showDeleteConfirmAlert();
				break;
			case R.id.button_edit:
				hideActionsDialog();
				editThisContact();
				break;
			case R.id.button_export:
				hideActionsDialog();
				showExportConfirmAlert();
				break;
			case R.id.button_cancel:
				hideActionsDialog();
				break;
		}
	}

	/**
	 * Does nothing to the dialog when none is open, and always leaves the field null.
	 */
	private void hideActionsDialog(){
		if(mActionsDialog != null){
			mActionsDialog.dismiss();
		}
		mActionsDialog = null;
	}

	/**
	 * Deletes the contact currently shown, then finishes, since there is nothing left to display.
	 */
	private void deleteThisContact(){
		UserContactsDataSource dataSource = new UserContactsDataSource(this);
		dataSource.open();
		dataSource.deleteContact(mContactToDisplay);
		dataSource.close();
		// boot this contact view
		this.finish();
	}

	private void editThisContact(){
		// Passes the database id as text, the same format this activity reads from CONTACT_ID for
		// user contacts.
		ContactEditItemCommand cmd = new ContactEditItemCommand(mContactSource, Integer.valueOf(mContactToDisplay.id).toString(), this);
		cmd.execute();
	}

	/**
	 * Returns true only if the export call did not throw; on failure it prints the trace and shows
	 * the problem alert. The confirm handler ignores the result.
	 */
	public boolean exportThisContactToAddressBook() {
		boolean success = false;
		try {
			ContactsHelper.addContactComplex(this, mContactToDisplay.getTitle(), mContactToDisplay.getFirstName(),
				mContactToDisplay.getLastName(), mContactToDisplay.getWorkPhone(),
				mContactToDisplay.getMobilePhone(), mContactToDisplay.getEmail(), mContactToDisplay.getWebsite());
			success = true;
		} catch(Exception e) {
			e.printStackTrace();
			ContactsHelper.showExportContactProblemAlert(this);
		}

		return success;
	}

	// -------------------------------------------------
	// Alerts
	// -------------------------------------------------
	public void showDeleteConfirmAlert() {

		// Closes any earlier alert, so mCurrentAlert tracks only the one shown now.
		dimissCurrentDialog();

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getResources().getString(R.string.alert_delete_contact_problem_title));
		alert.setMessage(getResources().getString(R.string.alert_delete_contact_problem_message));

		alert.setPositiveButton(getResources().getString(R.string.alert_delete_contact_problem_confirm),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dimissCurrentDialog();

					// The alert is dismissed before the delete, which finishes the activity.
					deleteThisContact();
				}
			});

		alert.setNegativeButton(getResources().getString(R.string.alert_delete_contact_problem_cancel),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// no op
				}
			});

		mCurrentAlert = alert.show();
	}

	public void showExportConfirmAlert() {

		dimissCurrentDialog();

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getResources().getString(R.string.alert_confirm_export_title));
		alert.setMessage(getResources().getString(R.string.alert_confirm_export_message));

		alert.setPositiveButton(getResources().getString(R.string.alert_confirm_export_confirm),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dimissCurrentDialog();

					exportThisContactToAddressBook();
				}
			});

		// Reuses the delete alert's cancel text for the export alert.
		alert.setNegativeButton(getResources().getString(R.string.alert_delete_contact_problem_cancel),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// no op
				}
			});

		mCurrentAlert = alert.show();
	}

	/**
	 * Clears the field only when an alert was set.
	 */
	private void dimissCurrentDialog(){
		if(mCurrentAlert != null){
			mCurrentAlert.dismiss();
			mCurrentAlert = null;
		}
	}
}
