package de.quararo.gonalf.activities.setup;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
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
import de.quararo.gonalf.model.GonalFApplication;
import de.quararo.gonalf.model.content.ContentManager;
import de.quararo.gonalf.model.content.types.ClinicContent;
import de.quararo.gonalf.tracking.Tracking;

import java.util.ArrayList;

public class ClinicList extends ListActivity
{
	private String mChosenClinicId;
	private ClinicAdapter clinicAdapter;
	private Intent mIntent;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clinic_list);
		
		mIntent = this.getIntent();
		mChosenClinicId = mIntent.getStringExtra("chosenClinicId");
		
		ListView listView = this.getListView();
		
		ContentManager contentManager = GonalFApplication.getInstance().getContentManager();
		ArrayList<ClinicContent> clinics = contentManager.getClinicContent();
		
		clinicAdapter = new ClinicAdapter(this, clinics);
		this.setListAdapter(clinicAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(ClinicList.this, ClinicDetail.class);
				// The position indexes the same list that the adapter was built from, so the row
				// and the identifier always correspond.
				String identifier = clinicAdapter.getClinics().get(position).getIdentifier();
				
				intent.putExtra("identifier", identifier);
				// Request code 2 must match the case handled in onActivityResult.
				startActivityForResult(intent, 2);
			}
		});
	} // end of method onCreate

	
	@Override
    protected void onResume() {
		super.onResume();
		Tracking.getInstance().trackPageView("/Personalise/My Clinics");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// If the detail screen was left without saving, nothing is returned and the list stays
		// open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 2: // user wants to set the chosen clinic
					String identifier = data.getStringExtra("returnIdentifier");
					// The starting intent is reused as the result carrier, so the caller receives
					// its own extras back along with "returnChosenClinicId".
					mIntent.putExtra("returnChosenClinicId", identifier); // put the returned, chosen clinic identifier in the intent to return it to the calling activity
					setResult(RESULT_OK, mIntent); // set the result to see it in the onActivityResult() callback method
					finish();
					break;
			}
		}
	} // end of method onActivityResult


	/** custom ListAdapter to populate the clinic list */
	public class ClinicAdapter extends ArrayAdapter<ClinicContent>
	{
		private Context mContext;
		private ArrayList<ClinicContent> mClinics;
		
		
		public ArrayList<ClinicContent> getClinics() {
			return mClinics;
		}

		public ClinicAdapter(Context context, ArrayList<ClinicContent> clinics) {
			super(context, R.layout.clinic_list_rows, clinics);
			
			mContext = context;
			mClinics = clinics;
		}


		/**
		 * A fresh row is inflated on every call; convertView is not used.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// each row in the list stores some data, that we have to get from the array
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// make a new view for the row and get references to objects on it
			View rowView = inflater.inflate(R.layout.clinic_list_rows, parent, false);
			TextView clinicName = (TextView) rowView.findViewById(R.id.clinic_row_name);
			TextView clinicAddress = (TextView) rowView.findViewById(R.id.clinic_row_address);
			ImageView tickImage = (ImageView) rowView.findViewById(R.id.clinic_row_tick);
			
			// set the content of the textviews with the string from the array(list)
			clinicName.setText(mClinics.get(position).getName());
			// build the address of the list row
			String town = mClinics.get(position).getTown();
			String city = mClinics.get(position).getCity();
			// Example: town "Bath" and city "London" give "Bath, London"; town "Bath" with an
			// empty city gives just "Bath".
			if(!town.equals("") && !city.equals("")) {
				clinicAddress.setText(new StringBuilder(town).append(", ").append(city).toString());
			} else { // if there's a string missing just add both together
				clinicAddress.setText(new StringBuilder(town).append(city).toString().trim()); // trim to cut away whitespace
			}
			
			// Only the row whose identifier equals the chosen id shows the tick; if no
			// "chosenClinicId" extra was passed, no row is ticked.
			if (mClinics.get(position).getIdentifier().equals(mChosenClinicId)) {
				tickImage.setVisibility(View.VISIBLE);
			}
			
			return rowView;
		} // end of method getView
		
	} // end of class ClinicAdapter
	
} // end of activity ClinicList
