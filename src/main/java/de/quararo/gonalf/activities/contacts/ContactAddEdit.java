/*
 * Builds a form for editing one contact, which is chosen by id from either the patient support
 * group content or the user contacts database. onCreate reads the source and id from the intent,
 * fills mDisplayItems through updateContactDisplayFields, then inflates one row per item into the
 * scroll content and keeps each row's EditText on its item. Pressing save copies every text field
 * back into the contact, commits it and closes the screen. getCurrentValue and saveCurrent both
 * map rows to contact properties by EditField, so the two switches must stay in step.
 */
package de.quararo.gonalf.activities.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.quararo.gonalf.R;
import de.quararo.gonalf.fonts.GonalFonts;
import de.quararo.gonalf.model.GonalFApplication;
import de.quararo.gonalf.model.contacts.ContactConstants;
import de.quararo.gonalf.model.contacts.UserContactsDataSource;
import de.quararo.gonalf.model.content.types.ContactContent;
import de.quararo.gonalf.tracking.Tracking;
import de.quararo.gonalf.widgets.gender_specific.GenderTextView;
import de.quararo.gonalf.widgets.titlebar.TitleBar;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class ContactAddEdit extends RoboActivity implements AdapterView.OnItemClickListener, View.OnClickListener
{
  public static final String TAG = ContactAddEdit.class.getSimpleName();

  /**
   * Intent extra keys: the id is passed as a string and the source as an int.
   */
  public static final String CONTACT_ID = "contact_id";
  public static final String CONTACT_SOURCE = "contact_source";

  @InjectView(R.id.scrollcontent)
  private LinearLayout mScrollContent;

  private TitleBar mTitleBar;
  private ContactContent mContactToDisplay;
  private int mContactId;
  private int mContactSource;

  private ArrayList<ContactFieldDisplay> mDisplayItems;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.contact_add_edit);

    mTitleBar = (TitleBar) findViewById(R.id.title_bar);

    Intent intent = getIntent();
    // A missing source falls back to support groups.
    mContactSource = intent.getExtras().getInt(CONTACT_SOURCE, ContactConstants.CONTACT_SUPPORT_GROUPS);

    String contactId = intent.getExtras().getString(CONTACT_ID);
    try {
      // A missing or non-numeric id becomes 0, which the lookup below then tries to match like any
      // other id.
      mContactId = Integer.parseInt(contactId);
    } catch (NumberFormatException e) {
      mContactId = 0;
    }

    switch(mContactSource){
      case ContactConstants.CONTACT_SUPPORT_GROUPS:
        break;

      case ContactConstants.CONTACT_USER_CONTACTS:
        mTitleBar.setBgIsGenderColor(true);
        break;

    }

    mDisplayItems = new ArrayList<ContactFieldDisplay>();
    // Must run before the loop, because it sets mContactToDisplay, which getCurrentValue reads,
    // and fills the items iterated below.
    updateContactDisplayFields();

    LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    for (int position=0; position < mDisplayItems.size(); position++)
    {
      ContactFieldDisplay item = mDisplayItems.get(position);

      int resId = R.layout.contact_edit_list_item;
      switch (item.displayType){
        case SAVE_BUTTON:
          resId = R.layout.contact_edit_save_button;
          break;
      }

      View viewChild = inflator.inflate(resId, mScrollContent, false);
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      
      // Converts 10 dp to pixels for the current screen, e.g. 15 px at density 1.5, and uses it as
      // the gap above each group's first row.
      final int vSpacingPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

      // program background for different elements
      if (item.displayType != DisplayType.SAVE_BUTTON)
      {
        ImageView bg = (ImageView) viewChild.findViewById(R.id.background);
        switch (item.displayType)
        {
          case TOP_GROUP:
          case SAVE_BUTTON:
            lp.topMargin = vSpacingPixels;
            break;
          case MID_GROUP:
            bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_contact_group_mid));
            break;
          case BOTTOM_GROUP:
            bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_contact_group_bottom));
            break;
        }
      }

      // set up rest of components
      switch (item.displayType){

        case TOP_GROUP:
        case MID_GROUP:
        case BOTTOM_GROUP:
          TextView name = (TextView)viewChild.findViewById(R.id.name);
          name.setTypeface(GonalFonts.getHelveticaBold(getAssets()));
          name.setText(item.label);        
          // The EditText is kept on the item so saveCurrent can read the edited text later; it is
          // prefilled from the contact.
          item.editText = (EditText)viewChild.findViewById(R.id.value);
          item.editText.setText(getCurrentValue(item.editField));
          item.viewChild = viewChild;
          break;

        case SAVE_BUTTON:
          GenderTextView saveButton = (GenderTextView)viewChild.findViewById(R.id.button_save);
          // The activity itself handles the click and dispatches on the view id in onClick.
          saveButton.setOnClickListener(this);
          break;
      }

      mScrollContent.addView(viewChild, lp);
    }
  }

  @Override
  public void onResume()
  {
    super.onResume();

    // Recorded on every resume, so returning to this screen counts as another page view.
    Tracking.getInstance().trackPageView("/My Diary/Contacts/Contact Create & Modify");
  }

  /**
   * Picks the contact list by source, searches it for mContactId and falls back to a default
   * contact. It then rebuilds the rows as three grouped blocks (name, phones, web) followed by the
   * save button.
   */
  private void updateContactDisplayFields()
  {
    Log.d(TAG, "updateContactDisplayFields");
    ArrayList<ContactContent> allContacts = null;

    switch(mContactSource){
      case ContactConstants.CONTACT_SUPPORT_GROUPS:
        allContacts = GonalFApplication.getInstance().getContentManager().getPatientSupportGroupContent();
        break;

      case ContactConstants.CONTACT_USER_CONTACTS:
        // The database is opened only for this read and closed straight after.
        UserContactsDataSource dataSource = new UserContactsDataSource(this);
        dataSource.open();
        allContacts = dataSource.getAllContactsInDb();
        dataSource.close();
        break;
    }

    Log.d(TAG, "mContactId = " + mContactId);
    // Stops at the first contact whose id matches, so with duplicate ids the earliest in the list
    // wins.
    for (ContactContent contact : allContacts)
    {
      if (contact.id == mContactId)
      {
        mContactToDisplay = contact;
        break;
      }
    }

    if (null == mContactToDisplay){
      Log.d(TAG, "using default contact");
      mContactToDisplay = UserContactsDataSource.getDefaultContact();
    }

    mDisplayItems.clear();
    mDisplayItems.add(new ContactFieldDisplay("Title", DisplayType.TOP_GROUP, EditField.TITLE));
    mDisplayItems.add(new ContactFieldDisplay("First Name", DisplayType.MID_GROUP, EditField.FIRST_NAME));
    mDisplayItems.add(new ContactFieldDisplay("Last Name", DisplayType.BOTTOM_GROUP, EditField.LAST_NAME));

    mDisplayItems.add(new ContactFieldDisplay("Work Phone", DisplayType.TOP_GROUP, EditField.WORK_PHONE));
    mDisplayItems.add(new ContactFieldDisplay("Mobile", DisplayType.BOTTOM_GROUP, EditField.MOBILE));

    mDisplayItems.add(new ContactFieldDisplay("Email", DisplayType.TOP_GROUP, EditField.EMAIL));
    mDisplayItems.add(new ContactFieldDisplay("Website", DisplayType.BOTTOM_GROUP, EditField.WEBSITE));

    // The save row has EditField.NONE, so saveCurrent and getCurrentValue skip it and its null
    // editText is never read.
    mDisplayItems.add(new ContactFieldDisplay("", DisplayType.SAVE_BUTTON, EditField.NONE));
  }

  @Override
  public void onClick(View v)
  {
    switch (v.getId()){
      case R.id.button_save:
        saveCurrent();
        break;
    }
  }

  private void saveCurrent()
  {
    // Only rows with a real EditField are read, which relies on onCreate having set editText on
    // every group row.
    for (int position = 0; position < mDisplayItems.size(); position++)
    {
      ContactFieldDisplay item = mDisplayItems.get(position);

      switch(item.editField){
        case TITLE:
          mContactToDisplay.setTitle(item.editText.getText().toString());
          break;
        case FIRST_NAME:
          mContactToDisplay.setFirstName(item.editText.getText().toString());
          break;
        case LAST_NAME:
          mContactToDisplay.setLastName(item.editText.getText().toString());
          break;
        case WORK_PHONE:
          mContactToDisplay.setWorkPhone(item.editText.getText().toString());
          break;
        case MOBILE:
          mContactToDisplay.setMobilePhone(item.editText.getText().toString());
          break;
        case EMAIL:
          mContactToDisplay.setEmail(item.editText.getText().toString());
          break;
        case WEBSITE:
          mContactToDisplay.setWebsite(item.editText.getText().toString());
          break;
      }
    }

    // The contact is written through the user contacts data source whichever source it came from,
    // and the activity finishes after the commit.
    UserContactsDataSource dataSource = new UserContactsDataSource(this);
    dataSource.open();
    dataSource.commitEntry(mContactToDisplay);
    dataSource.close();
    finish();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
  }
  
  /**
   * Returns the contact's stored value for a row, or an empty string for NONE; whatever the
   * getters return is passed through unchanged.
   */
  private String getCurrentValue(EditField whichField){
    String value = "";
    
    switch(whichField){
      case TITLE:
        value = mContactToDisplay.getTitle();
        break;
      case FIRST_NAME:
        value = mContactToDisplay.getFirstName();
        break;
      case LAST_NAME:
        value = mContactToDisplay.getLastName();
        break;
      case WORK_PHONE:
        value = mContactToDisplay.getWorkPhone();
        break;
      case MOBILE:
        value = mContactToDisplay.getMobilePhone();
        break;
      case EMAIL:
        value = mContactToDisplay.getEmail();
        break;
      case WEBSITE:
        value = mContactToDisplay.getWebsite();
        break;
    }
    
    return value;
  }

  /**
   * Names which contact property a row edits; NONE marks a row with no field.
   */
  public static enum EditField
  {
    NONE,
    TITLE,
    FIRST_NAME,
    LAST_NAME,
    WORK_PHONE,
    MOBILE,
    EMAIL,
    WEBSITE;
  }

  /**
   * Sets a row's layout, background and top margin: TOP_GROUP starts a visual block, MID_GROUP
   * continues it and BOTTOM_GROUP closes it.
   */
  public static enum DisplayType
  {
    TOP_GROUP,
    MID_GROUP,
    BOTTOM_GROUP,
    SAVE_BUTTON;
  }

  /**
   * Holds one row's label, field and display type, plus the inflated view and EditText that
   * onCreate fills in for group rows; both stay null for the save row.
   */
  public class ContactFieldDisplay
  {
    public String label;
    public EditField editField;
    public DisplayType displayType;
    public View viewChild;
    public EditText editText;

    public ContactFieldDisplay(String label, DisplayType displayType, EditField editField)
    {
      this.label = label;
      this.displayType = displayType;
      this.editField = editField;
    }
  }
}
