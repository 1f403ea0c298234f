/*
 * Shows the supportive message and clinic contact details that follow a feelings diary entry.
 * onCreate reads the day log id from the intent, wires the side-effects button and sets fonts.
 * onResume then loads that log from the feelings database, maps its set of feelings to a message
 * identifier, looks that identifier up in the app's feelings content, and fills in the name and
 * phone of the user's chosen clinic. All of this lookup is repeated on every resume, so the screen
 * reflects the stored log each time it comes back into view. The side-effects button opens the
 * side effects list.
 */
package de.quararo.gonalf.activities.diary.log_feelings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.quararo.gonalf.R;
import de.quararo.gonalf.activities.support.SideEffectsList;
import de.quararo.gonalf.fonts.GonalFonts;
import de.quararo.gonalf.model.GonalFApplication;
import de.quararo.gonalf.model.content.types.ClinicContent;
import de.quararo.gonalf.model.content.types.FeelingsContent;
import de.quararo.gonalf.model.diary.DayLog;
import de.quararo.gonalf.model.diary.LogFeelingsDataSource;
import de.quararo.gonalf.model.diary.LogFeelingsHelper;
import de.quararo.gonalf.tracking.Tracking;
import de.quararo.gonalf.widgets.PanelButton;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class MyDiaryResponse extends RoboActivity implements View.OnClickListener {
	
	@SuppressWarnings("unused")
	public static final String TAG = MyDiaryResponse.class.getSimpleName();
	
	public static final String ITEM_TO_EDIT_ID = "item_to_edit_id";	// No entry defaults to 0
	
	// Data
	private int mEditDayLogId;
	/**
	 * Reloaded in each onResume from the database row identified by mEditDayLogId.
	 */
	private DayLog mCurrentLog;
	
	// UI
	@InjectView(R.id.title)
	private TextView mTitle;
	@InjectView(R.id.response)
	private TextView mResponse;
	@InjectView(R.id.clinic_name)
	private TextView mClinicName;
	@InjectView(R.id.clinic_tel)
	private TextView mClinicTel;
	@InjectView(R.id.button_side_effects)
	private PanelButton mButtonSideEffects;
	
	
	/* ==================== LIFECYCLE ==================== */
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Layout
		setContentView(R.layout.diary_response);
		
		// Get the day log to show the response for
		mEditDayLogId = getIntent().getExtras().getInt(ITEM_TO_EDIT_ID, 0);
		
		// Buttons
		mButtonSideEffects.setOnClickListener(this);

		// Fonts
		mTitle.setTypeface(GonalFonts.getGeorgiaItalic(getAssets()));
		mResponse.setTypeface(GonalFonts.getHelveticaRoman(getAssets()));
		mClinicName.setTypeface(GonalFonts.getGeorgiaItalic(getAssets()));
		mClinicTel.setTypeface(GonalFonts.getHelveticaRoman(getAssets()));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		 // Tracking
		Tracking.getInstance().trackPageView("/My Diary/Feelings/Feelings Message");
		
		 // Get the day log
        LogFeelingsDataSource dataSource = new LogFeelingsDataSource(this);
        // The data source is opened just for this single read and closed straight after it.
        dataSource.open();
        mCurrentLog = dataSource.getDayLogInDbById(mEditDayLogId);
        dataSource.close();
        
        // Work out the message identifier
        ArrayList<String> feelingLabels = LogFeelingsHelper.getFeelingLabelsFromDayLog(mCurrentLog, getResources());
        String messageId = "";
        
        // With no feeling labels at all the identifier stays empty, so no message is shown.
        if (feelingLabels.size() != 0) {
        	// For a single feeling the later checks win if more than one flag is set: sad or
        	// negative gives "3", achey "4", tired "5"; any other lone feeling leaves the
        	// identifier empty.
        	if (feelingLabels.size()==1) {
        		if (mCurrentLog.isSad) messageId="3";
        		if (mCurrentLog.isNegative) messageId="3";
        		if (mCurrentLog.isAchey) messageId="4";
        		if (mCurrentLog.isTired) messageId="5";
        	}
        	else if (feelingLabels.size()>1) {
        		// Sad plus negative together still map to "3"; any other mix of two or more
        		// feelings, for example sad and tired, gives the general message "1".
        		if (feelingLabels.size()==2 && mCurrentLog.isSad && mCurrentLog.isNegative) messageId="3";
        		else messageId = "1";	
        	}
        }           
        
        // Find the message text
        String message = "";
        if (messageId.length() > 0) {
        	ArrayList<FeelingsContent> feelingsContent = GonalFApplication.getInstance().getContentManager().getFeelingsContent();
        	// Identifiers are compared case-insensitively and the first matching entry wins; no
        	// match leaves the message empty.
        	for (FeelingsContent feelingsResponse: feelingsContent) {
        		if (feelingsResponse.getIdentifier().equalsIgnoreCase(messageId)) {
        			message = feelingsResponse.getMessage();
        			break;
        		}
        	}
        }        
        
        // Update view
        if (message.length()==0) mResponse.setVisibility(View.GONE);
        else {
        	// An empty message hides the response view; otherwise it is made visible again,
        	// because an earlier resume may have hidden it.
        	mResponse.setVisibility(View.VISIBLE);
        	mResponse.setText(message);
        }
        
        // Clinic details
		String clinicId = GonalFApplication.getInstance().getUserData().getChosenClinicId();
		// The chosen clinic id is read again on each resume, so a clinic change made elsewhere
		// shows on return.
		ClinicContent chosenClinic = GonalFApplication.getInstance().getContentManager().getClinicById(clinicId);
		mClinicName.setText(chosenClinic.getName());
		mClinicTel.setText(chosenClinic.getTelephone());
	}
	
	/* ==================== HANDLERS ==================== */
	
	@Override
	public void onClick(View v) {
		Intent intent;
		
		// Only the side-effects button is handled; clicks from any other view do nothing.
		switch (v.getId()) {
			case R.id.button_side_effects:
				intent = new Intent(this, SideEffectsList.class);
                startActivity(intent);
				break;
		}
		
	}

}
