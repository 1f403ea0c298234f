/*
 * Lists the contacts of one source and routes taps to the detail or edit commands. The source
 * comes from the intent extra. onCreate hides the add button for support groups and wraps an empty
 * list in the adapter; each onResume refills that list from the content manager or the local
 * contact database. Rows show a combined name and the work phone, colored by source and, for user
 * contacts, by the user's gender. A tapped row's id goes on as the identifier string or the
 * numeric database id as text, depending on the source.
 */
package de.quararo.gonalf.activities.contacts;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.quararo.gonalf.R;
import de.quararo.gonalf.controller.ContactEditItemCommand;
import de.quararo.gonalf.controller.ContactViewItemCommand;
import de.quararo.gonalf.fonts.GonalFonts;
import de.quararo.gonalf.model.GonalFApplication;
import de.quararo.gonalf.model.contacts.ContactConstants;
import de.quararo.gonalf.model.contacts.UserContactsDataSource;
import de.quararo.gonalf.model.content.types.ContactContent;
import de.quararo.gonalf.tracking.Tracking;
import de.quararo.gonalf.widgets.gender_specific.GenderImageView;
import de.quararo.gonalf.widgets.titlebar.TitleBar;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class ContactsList extends RoboActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	public static final String TAG = ContactsList.class.getSimpleName();

	// Extras
	public static final String CONTACT_SOURCE = "contact_source";

	// Subviews
	private TitleBar mTitleBar;
	@InjectView(R.id.listview) private ListView mListView;
	@InjectView(R.id.button_add) private GenderImageView mButtonAdd;

	// State
	private int mContactSource;
	/**
	 * Shared with the adapter, so updateContacts clears and refills it instead of replacing it.
	 */
	private ArrayList<ContactContent> mDisplayItems;
	private ContactDisplayAdapter mAdapter;
	

	/**
	 * Inflates a new view for every row, ignoring convertView.
	 */
	class ContactDisplayAdapter extends ArrayAdapter<ContactContent> {
		protected Context context;
	    protected ArrayList<ContactContent> allItems;

		public ContactDisplayAdapter(Context context, ArrayList<ContactContent> values) {
		    super(context, 0, values);
		    this.context = context;
	        allItems = values;
		}

		@Override
		public ContactContent getItem(int position) {
			return allItems.get(position);
		}

		@Override
		public int getCount() {
			return allItems.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ContactContent contactContent = this.getItem(position);
			
		    LayoutInflater inflator = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    
		    int resId = R.layout.contact_list_item;
			
		    View view = inflator.inflate(resId, parent, false);
  		
		    TextView title = (TextView) view.findViewById(R.id.title);
    		title.setTypeface(GonalFonts.getHelveticaBold(getAssets()));
		    
		    // Name parts are joined with spaces and empty parts are skipped, e.g. "Dr", "Ann", ""
		    // gives "Dr Ann". An empty title is not skipped, so "", "Ann", "Lee" gives " Ann Lee".
		    String displayTitle = contactContent.getTitle();
		    if(contactContent.getFirstName().length() > 0){
		    	displayTitle += " " + contactContent.getFirstName();
		    }
		    if(contactContent.getLastName().length() > 0){
		    	displayTitle += " " + contactContent.getLastName();
		    }
		    title.setText(displayTitle);

		    TextView telephone = (TextView) view.findViewById(R.id.telephone);
		    telephone.setTypeface(GonalFonts.getHelveticaRoman(getAssets()));
		    telephone.setText(contactContent.getWorkPhone());

		    GenderImageView button_arrow_right = (GenderImageView) view.findViewById(R.id.button_arrow_right);
			switch(mContactSource){
				case ContactConstants.CONTACT_SUPPORT_GROUPS:
		    		title.setTextColor(getResources().getColor(R.color.dark_purple));
					break;
				case ContactConstants.CONTACT_USER_CONTACTS:
		    		button_arrow_right.setMaleImageDrawable(getResources().getDrawable(R.drawable.button_arrow_right_states_male));
		    		button_arrow_right.setFemaleImageDrawable(getResources().getDrawable(R.drawable.button_arrow_right_states_female));

		    		// For user contacts, title and phone are blue for MALE and pink for FEMALE;
		    		// any other value keeps the layout colors.
		    		switch(GonalFApplication.getInstance().getUserData().getGender()) {
						case MALE:
				    		title.setTextColor(getResources().getColor(R.color.blue));
				    		telephone.setTextColor(getResources().getColor(R.color.blue));
							break;
						case FEMALE:
							title.setTextColor(getResources().getColor(R.color.pink));
							telephone.setTextColor(getResources().getColor(R.color.pink));
							break;
					}
					break;
			}
			
		    return view;
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_list);

		mTitleBar = (TitleBar)findViewById(R.id.title_bar);
		
		// A missing source extra falls back to support groups.
		mContactSource = getIntent().getExtras().getInt(CONTACT_SOURCE, ContactConstants.CONTACT_SUPPORT_GROUPS);

		// Determine if the add button should be shown
		switch(mContactSource){
			case ContactConstants.CONTACT_SUPPORT_GROUPS:
				// INVISIBLE hides the add button but keeps its space in the layout; its click
				// listener is still attached below.
				mButtonAdd.setVisibility(View.INVISIBLE);
				break;
			case ContactConstants.CONTACT_USER_CONTACTS:
				mTitleBar.setBgIsGenderColor(true);
				break;
		}

		// Set up the subviews
		mListView.setOnItemClickListener(this); 
		mButtonAdd.setOnClickListener(this); 
		mDisplayItems = new ArrayList<ContactContent>();
		mAdapter = new ContactDisplayAdapter(this, mDisplayItems);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		switch(mContactSource){
			case ContactConstants.CONTACT_USER_CONTACTS:
				Tracking.getInstance().trackPageView("/My Diary/Contacts");
				break;
		}
		// Reloads on every resume, so contacts added, edited or deleted in other screens appear on
		// return.
		updateContacts();
	}

	private void updateContacts() {
		mDisplayItems.clear();
		switch(mContactSource){
			case ContactConstants.CONTACT_SUPPORT_GROUPS:
				mDisplayItems.addAll(GonalFApplication.getInstance().getContentManager().getPatientSupportGroupContent());
				break;
			case ContactConstants.CONTACT_USER_CONTACTS:
				UserContactsDataSource dataSource = new UserContactsDataSource(this);
				dataSource.open();
				ArrayList<ContactContent> userContacts = dataSource.getAllContactsInDb();
				dataSource.close();
				mDisplayItems.addAll(userContacts);
				break;
		}
		// Invalidated rather than changed, so the list rebuilds from the refilled rows.
		mAdapter.notifyDataSetInvalidated();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ArrayAdapter's item id equals the row position, so it indexes the display list.
        int arrayIndex = (int) id;
		ContactContent selectedContactContent = mAdapter.getItem(arrayIndex);
		switch(mContactSource){
			case ContactConstants.CONTACT_SUPPORT_GROUPS:
				new ContactViewItemCommand(mContactSource, selectedContactContent.getIdentifier(), this).execute();
				break;
			case ContactConstants.CONTACT_USER_CONTACTS:
				// The int database id is sent as text; the detail view parses it back with
				// Integer.parseInt.
				new ContactViewItemCommand(mContactSource, Integer.valueOf(selectedContactContent.id).toString(), this).execute();
				break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.button_add:
				// The add button starts the edit command with the id "0" instead of an existing
				// contact's id.
				new ContactEditItemCommand(mContactSource, "0", this).execute();
				break;
		}
	}
	
}
