package de.quararo.gonalf.activities.survey;

import android.os.Bundle;

import de.quararo.gonalf.R;

import roboguice.activity.RoboActivity;

/**
 * The survey screen, reachable from Home only while GonalFApplication.SHOW_SURVEY is true. The
 * code has no survey URL, so its WebView stays empty.
 */
public class Survey extends RoboActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Everything this screen shows comes from the survey layout; the class adds no behaviour.
		setContentView(R.layout.survey);
	}
}
