/*
 * Shows an introductory text screen in Georgia type. Its begin button starts Personalise and
 * finishes this activity, so pressing Back from Personalise does not come back here.
 */
package de.quararo.gonalf.activities.setup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.quararo.gonalf.R;
import de.quararo.gonalf.fonts.GonalFonts;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class OurJourney extends RoboActivity {

	
	@InjectView(R.id.our_journey_button_begin) private Button mBeginButton;
	@InjectView(R.id.our_journey_text) private TextView mText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.our_journey);
		mBeginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starting Personalise before finishing keeps the setup flow moving forward, from
				// Terms to OurJourney to Personalise.
				startActivity(new Intent(OurJourney.this, Personalise.class));
				finish();
			}
		});
		mText.setTypeface(GonalFonts.getGeorgiaNormal(getAssets()));
		mBeginButton.setTypeface(GonalFonts.getGeorgiaNormal(getAssets()));
	}
}
