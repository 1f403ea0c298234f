/*
 * Shows one clinic's name, address and contact details. From here the user can call, email, open
 * the website, see the clinic on a map, edit a note, or pick it as their clinic. With an
 * "identifier" extra, as ClinicList sends, it shows that clinic plus a save button that returns
 * "returnIdentifier" with RESULT_OK. Without it, it shows the user's chosen clinic and turns on
 * the title bar's info button. mClinic is looked up once in onCreate and used by onResume and
 * every click handler, so those need the lookup to have found a clinic.
 */
package de.quararo.gonalf.activities.setup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import de.quararo.gonalf.R;
import de.quararo.gonalf.controller.DisplayInfoCommand;
import de.quararo.gonalf.fonts.GonalFonts;
import de.quararo.gonalf.helpers.LinkifyStripUnderlines;
import de.quararo.gonalf.model.GonalFApplication;
import de.quararo.gonalf.model.content.ContentManager;
import de.quararo.gonalf.model.content.types.ClinicContent;
import de.quararo.gonalf.model.info.InfoConstants;
import de.quararo.gonalf.tracking.Tracking;
import de.quararo.gonalf.widgets.titlebar.TitleBar;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class ClinicDetail extends RoboActivity implements View.OnClickListener, TitleBar.OnClickInfoListener
{
	@InjectView(R.id.my_clinic_name) private TextView mClinicName;
	@InjectView(R.id.my_clinic_topline) private TextView mClinicTopline;
	@InjectView(R.id.my_clinic_centre) private TextView mClinicCentre;
	@InjectView(R.id.my_clinic_street) private TextView mClinicStreet;
	@InjectView(R.id.my_clinic_town) private TextView mClinicTown;
	@InjectView(R.id.my_clinic_city) private TextView mClinicCity;
	@InjectView(R.id.my_clinic_county) private TextView mClinicCounty;
	@InjectView(R.id.my_clinic_country) private TextView mClinicCountry;
	@InjectView(R.id.my_clinic_postcode) private TextView mClinicPostcode;
	@InjectView(R.id.my_clinic_telephone) private TextView mClinicTelephone;
	@InjectView(R.id.my_clinic_fax) private TextView mClinicFax;
	@InjectView(R.id.my_clinic_email) private TextView mClinicEmail;
	@InjectView(R.id.my_clinic_website) private TextView mClinicWebsite;
	@InjectView(R.id.my_clinic_telephone_label) private TextView mClinicTelephoneLabel;
	@InjectView(R.id.my_clinic_fax_label) private TextView mClinicFaxLabel;
	@InjectView(R.id.my_clinic_email_label) private TextView mClinicEmailLabel;
	@InjectView(R.id.my_clinic_website_label) private TextView mClinicWebsiteLabel;
	@InjectView(R.id.clinic_detail_map_button) private ImageButton mMapButton;
	@InjectView(R.id.clinic_detail_notes_button) private ImageButton mNotesButton;
	/**
	 * Made visible only when a clinic was passed in by identifier; its click hands the choice back
	 * to the caller.
	 */
	@InjectView(R.id.clinic_button_save) private View mSaveButton;
	@InjectView(R.id.my_clinic_general_enquiries) private TextView mEnquiriesText;
	@InjectView(R.id.title_bar) private TitleBar mTitleBar;
	private ClinicContent mClinic;
	/**
	 * Launching intent, reused as the result intent when the clinic is saved.
	 */
	private Intent mIntent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clinic_detail);
		mIntent = this.getIntent();
		String identifier = mIntent.getStringExtra("identifier");
		
		ContentManager contentManager = GonalFApplication.getInstance().getContentManager();
		
		// The presence of the extra decides both which clinic is shown and whether the save button
		// or the info button appears.
		if (identifier != null) {
			mClinic = contentManager.getClinicById(identifier);
			mSaveButton.setVisibility(View.VISIBLE);
		} else { // there's no intent extra "identifier"
			// Falls back to the clinic id stored in the user data; the save button is not made
			// visible on this path.
			mClinic = contentManager.getClinicById(GonalFApplication.getInstance().getUserData().getChosenClinicId());
			mTitleBar.setShowInfoButton(true);
		}
		
		mClinicName.setTypeface(GonalFonts.getGeorgiaNormal(this.getAssets()));
		mEnquiriesText.setTypeface(GonalFonts.getGeorgiaNormal(this.getAssets()));
		
		initTextViews(mClinic);
		
		mClinicEmail.setOnClickListener(this);
		mClinicEmailLabel.setOnClickListener(this);
		mClinicWebsite.setOnClickListener(this);
		mClinicWebsiteLabel.setOnClickListener(this);
		// Linkify turns the number into a tappable phone link, then its underline is stripped and
		// recoloured. The label gets the click listener, which dials the same number.
		Linkify.addLinks(mClinicTelephone, Linkify.PHONE_NUMBERS);
		LinkifyStripUnderlines.stripUnderlines(mClinicTelephone, getResources().getColor(R.color.dark_purple));
		mClinicTelephoneLabel.setOnClickListener(this);
		mSaveButton.setOnClickListener(this);
		mMapButton.setOnClickListener(this);
		mNotesButton.setOnClickListener(this);
		
		mTitleBar.setOnClickInfoListener(this);
	} // end of method onCreate

	
	@Override
	protected void onResume() {
		super.onResume();
		
		Tracking t = Tracking.getInstance();
		// Each return to the screen logs a page view and the clinic's name.
		t.trackPageView("/My CLinic");
		t.trackViewClinicPage(mClinic.getName());
	}

	
	@Override
	public void onClick(View v) {
		Intent intent;
		
		switch (v.getId()) {
			// The id goes on the launching intent so the caller's onActivityResult can read
			// "returnIdentifier"; ClinicList forwards it as "returnChosenClinicId".
			case R.id.clinic_button_save: // the user wants to set the clinic as chosen
				Tracking.getInstance().trackViewSetClinic(mClinic.getName());
				mIntent.putExtra("returnIdentifier", mClinic.getIdentifier());
				setResult(RESULT_OK, mIntent);
				finish();
				break;
			
			case R.id.my_clinic_telephone_label: // falls through for to same functionality
			case R.id.my_clinic_telephone:
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call.
				intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mClinic.getTelephone()));
				this.startActivity(intent);
				break;
			
			case R.id.my_clinic_email_label: // falls through for to same functionality
			case R.id.my_clinic_email:
				intent = new Intent(Intent.ACTION_SEND);
				intent.setType("plain/text");
				// The address is read from the TextView that initTextViews filled; EXTRA_EMAIL
				// takes a String array of recipients.
				intent.putExtra(Intent.EXTRA_EMAIL, new String[] { mClinicEmail.getText().toString() });
				// A chooser lets the user pick the mail app, titled with the
				// my_clinic_email_message string.
				startActivity(Intent.createChooser(intent, getString(R.string.my_clinic_email_message)));
				break;
				
			case R.id.my_clinic_website_label: // falls through for to same functionality
			case R.id.my_clinic_website:
				// The displayed website text is parsed as-is as the URI to view.
				String url = mClinicWebsite.getText().toString();
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
				break;
				
			case R.id.clinic_detail_map_button: // display the clinic on a map
				intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(this.getMapString())); // get the clinic's address
				this.startActivity(intent);
				break;
				
			case R.id.clinic_detail_notes_button: // open the activity to write/edit/save a note for this clinic
				intent = new Intent();
				// ClinicNotes loads and saves the note under this identifier.
				intent.putExtra("identifier", mClinic.getIdentifier());
				intent.setClass(this, ClinicNotes.class);
				startActivity(intent);
				break;
				
			default:
				// NOP
				break;
		}
	} // end of method onClick
	
	
	/**
	 * Each getter is compared with equals(""), so each must return a non-null string. Address
	 * lines are only ever made visible and filled when non-empty, never hidden here. The four
	 * contact fields are shown or hidden together with their labels, so an empty email or website
	 * also removes its clickable label.
	 */
	private void initTextViews(ClinicContent clinic) {
		mClinicName.setText(clinic.getName());
		
		if (!clinic.getCentre().equals("")) {
			mClinicCentre.setVisibility(View.VISIBLE);
			mClinicCentre.setText(clinic.getCentre());
		}
			
		if (!clinic.getTopLine().equals("")) {
			mClinicTopline.setVisibility(View.VISIBLE);
			mClinicTopline.setText(clinic.getTopLine());
		}
		
		if (!clinic.getStreet().equals("")) {
			mClinicStreet.setVisibility(View.VISIBLE);
			mClinicStreet.setText(clinic.getStreet());
		}
		
		if (!clinic.getTown().equals("")) {
			mClinicTown.setVisibility(View.VISIBLE);
			mClinicTown.setText(clinic.getTown());
		}
		
		if (!clinic.getCity().equals("")) {
			mClinicCity.setVisibility(View.VISIBLE);
			mClinicCity.setText(clinic.getCity());
		}
		
		if (!clinic.getCounty().equals("")) {
			mClinicCounty.setVisibility(View.VISIBLE);
			mClinicCounty.setText(clinic.getCounty());
		}
		
		if (!clinic.getCountry().equals("")) {
			mClinicCountry.setVisibility(View.VISIBLE);
			mClinicCountry.setText(clinic.getCountry());
		}
		
		if (!clinic.getPostcode().equals("")) {
			mClinicPostcode.setVisibility(View.VISIBLE);
			mClinicPostcode.setText(clinic.getPostcode());
		}
		
		if (!clinic.getTelephone().equals("")) {
			mClinicTelephone.setVisibility(View.VISIBLE);
			mClinicTelephoneLabel.setVisibility(View.VISIBLE);
			mClinicTelephone.setText(clinic.getTelephone());
		} else {
			mClinicTelephone.setVisibility(View.GONE);
			mClinicTelephoneLabel.setVisibility(View.GONE);
		}
		
		if (!clinic.getFax().equals("")) {
			mClinicFax.setVisibility(View.VISIBLE);
			mClinicFaxLabel.setVisibility(View.VISIBLE);
			mClinicFax.setText(clinic.getFax());
		} else {
			mClinicFax.setVisibility(View.GONE);
			mClinicFaxLabel.setVisibility(View.GONE);
		}
		
		if (!clinic.getEmail().equals("")) {
			mClinicEmail.setVisibility(View.VISIBLE);
			mClinicEmailLabel.setVisibility(View.VISIBLE);
			mClinicEmail.setText(clinic.getEmail());
		} else {
			mClinicEmail.setVisibility(View.GONE);
			mClinicEmailLabel.setVisibility(View.GONE);
		}
		
		if (!clinic.getWebsite().equals("")) {
			mClinicWebsite.setVisibility(View.VISIBLE);
			mClinicWebsiteLabel.setVisibility(View.VISIBLE);
			mClinicWebsite.setText(clinic.getWebsite());
		} else {
			mClinicWebsite.setVisibility(View.GONE);
			mClinicWebsiteLabel.setVisibility(View.GONE);
		}
	} // end of method initTextViews
	
	
	/**
	 * Builds a geo URI query from the non-empty address lines, each followed by "+". For example,
	 * top line "A", empty street, town "B", empty city and postcode "C" give "geo:0,0?q=A+B+C+".
	 * Centre, county and country are left out of the query.
	 */
	private String getMapString() {
		StringBuilder sb = new StringBuilder();
		String[] addresses = { mClinic.getTopLine(), mClinic.getStreet(),
								mClinic.getTown(), mClinic.getCity(),
								mClinic.getPostcode() };
		sb.append("geo:0,0?q=");
		
		for (String line : addresses) {
			if (!line.equals("")) {
				sb.append(line);
				sb.append("+");
			}
		}
		
		return sb.toString();
	} // end of method getMapString


	/**
	 * Called by the TitleBar, whose info button onCreate turns on only for the user's own clinic;
	 * shows the clinic info page through DisplayInfoCommand.
	 */
	@Override
	public void onInfoClicked() {
		new DisplayInfoCommand(InfoConstants.CLINIC, this).execute();
	}

} // end of activity ClinicDetail
