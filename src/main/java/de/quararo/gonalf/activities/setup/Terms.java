/*
 * Shows the terms screen that opens the first-run setup. If preferences report that setup is
 * already done, it goes straight to Home. Otherwise the accept button moves on to OurJourney, and
 * the title bar's info button shows the registration info dialog.
 */
package de.quararo.gonalf.activities.setup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.quararo.gonalf.R;
import de.quararo.gonalf.activities.Home;
import de.quararo.gonalf.controller.DisplayInfoCommand;
import de.quararo.gonalf.fonts.GonalFonts;
import de.quararo.gonalf.helpers.PreferenceHelper;
import de.quararo.gonalf.model.info.InfoConstants;
import de.quararo.gonalf.widgets.titlebar.TitleBar;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class Terms extends RoboActivity implements View.OnClickListener, TitleBar.OnClickInfoListener {

	@InjectView(R.id.title_bar) private TitleBar mTitleBar;
	@InjectView(R.id.button_accept) private Button mAcceptButton;
	@InjectView(R.id.text_main) private TextView mTextDark;
	@InjectView(R.id.text_intro) private TextView mTextLight;

	/**
	 * Read once in onCreate to decide whether this screen is needed at all.
	 */
	PreferenceHelper mPrefs;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms);
		//set up preferences
		mPrefs = new PreferenceHelper(this);
		//check variable before doing anything else
		if (!mPrefs.isFirstRun()) {
			// After the first run is complete, the terms are skipped in favour of Home. finish()
			// does not end onCreate, so the setup below still runs before the activity closes.
			startActivity(new Intent(Terms.this, Home.class));
			finish();
		}
		// set up title bar
		mTitleBar.setOnClickInfoListener(this);
		//set up listeners
		mAcceptButton.setOnClickListener(this);
		//set fonts
		mTextDark.setTypeface(GonalFonts.getHelveticaBold(getAssets()));
		mTextLight.setTypeface(GonalFonts.getHelveticaLight(getAssets()));
		mAcceptButton.setTypeface(GonalFonts.getGeorgiaNormal(getAssets()));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_accept:
			// Accepting moves on to OurJourney and finishes this screen, so Back does not return
			// to the terms.
			startActivity(new Intent(Terms.this, OurJourney.class));
			finish();
			break;
		}
	}
	
	private void visitTermsSite() {
		String url = "http://www.terms-site.example/en/terms_of_use.html";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
	}
	
	@Override
	public void onInfoClicked() {
		//open the info dialog
		DisplayInfoCommand infoCommand = new DisplayInfoCommand(InfoConstants.REGISTRATION, this);
		// The info text shown is chosen by InfoConstants.REGISTRATION and built by
		// DisplayInfoCommand.
		infoCommand.execute();
	}
}
