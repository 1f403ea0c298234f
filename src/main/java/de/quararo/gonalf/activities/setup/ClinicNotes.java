/*
 * Edits a free-text note for the clinic given by the "identifier" extra. The stored note is loaded
 * into the text field on create. The save button writes the field back under the same id through
 * PreferenceHelper and closes the screen; leaving any other way writes nothing.
 */
package de.quararo.gonalf.activities.setup;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import de.quararo.gonalf.R;
import de.quararo.gonalf.helpers.PreferenceHelper;
import de.quararo.gonalf.tracking.Tracking;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class ClinicNotes extends RoboActivity
{
	@InjectView(R.id.my_clinic_notes) private EditText mNotesEdit;
	@InjectView(R.id.my_clinic_notes_save) private View mNotesSave;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clinic_notes);
		
		// Final so the click listener below can use the same helper and id.
		final PreferenceHelper prefs = new PreferenceHelper(this);
		final String clinicId = this.getIntent().getStringExtra("identifier");
		
		// setAlpha takes 0 to 255, so 175 leaves the field background about two-thirds opaque.
		mNotesEdit.getBackground().setAlpha(175); // a bit of transparency
		mNotesEdit.setText(prefs.getNoteForClinic(clinicId)); // show the stored note for this clinic
		
		mNotesSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				prefs.saveNoteForClinic(clinicId, mNotesEdit.getText().toString());
				ClinicNotes.this.finish();
			}
		});
	} // end of method onCreate
	
	@Override
    protected void onResume() {
		super.onResume();
		Tracking.getInstance().trackPageView("/My CLinic/Notes");
	}

} // end of activity ClinicNotes
