/*
 * Shows one or more static info pages chosen by an integer id passed in the intent. onCreate maps
 * the id to an ordered list of page layouts and a colour theme, applies that theme's backgrounds
 * to the done button and title bar, then inflates each page into the content container, setting
 * fonts and turning addresses in footer and privacy text into clickable links. onResume sends a
 * tracking page view for the ids that have one. The done button closes the screen.
 */
package de.quararo.gonalf.activities.info;

import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.quararo.gonalf.R;
import de.quararo.gonalf.fonts.GonalFonts;
import de.quararo.gonalf.helpers.LinkifyStripUnderlines;
import de.quararo.gonalf.model.info.InfoConstants;
import de.quararo.gonalf.tracking.Tracking;
import de.quararo.gonalf.widgets.gender_specific.GenderTextPanelButtonView;
import de.quararo.gonalf.widgets.titlebar.TitleBar;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * Displays information
 */
public class DisplayInfo extends RoboActivity implements View.OnClickListener {
	
	@SuppressWarnings("unused")
	public static final String TAG = DisplayInfo.class.getSimpleName();
	
	// Extras
	public static final String INFO_ID_KEY = "info_id";
	
	// Related data
	private int mInfoId;
	
	/**
	 * GENDER means the button and title bar keep their inflated backgrounds; PURPLE and GREEN
	 * replace them in code.
	 */
	public enum Theme { GENDER, PURPLE, GREEN }
	
	/**
	 * Chosen from mInfoId in onCreate and read only there, to pick the background drawables.
	 */
	private Theme mCurrentTheme;
	
	// UI related
	@InjectView(R.id.title_bar)
	private TitleBar mTitleBar;
	@InjectView(R.id.info_content)
	private LinearLayout mInfoContent;
	@InjectView(R.id.button_done)
	private GenderTextPanelButtonView mDoneButton;
	
	/* ==================== LIFECYCLE ==================== */

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout
		setContentView(R.layout.info_view);
		
		// A missing extra falls back to ALL_INFO, the full set of info pages. An unknown id attaches
		// nothing and keeps the purple theme.
		mInfoId = getIntent().getIntExtra(INFO_ID_KEY, InfoConstants.ALL_INFO);

		// Buttons
		mDoneButton.setOnClickListener(this);
		
		mCurrentTheme = Theme.PURPLE;
		// Layouts are attached in list order, so the order of the adds below is the order the
		// pages appear.
		ArrayList<Integer> layoutsToAttach = new ArrayList<Integer>();
		
    	switch (mInfoId) {
	    	case InfoConstants.DIARY:
	    		layoutsToAttach.add(R.layout.info_content_diary);
	    		mCurrentTheme = Theme.GENDER;
	    		break;
	    	case InfoConstants.CLINIC:
	    		layoutsToAttach.add(R.layout.info_content_clinics);
	    		mCurrentTheme = Theme.GREEN;
	    		break;
	    	case InfoConstants.CALENDAR:
	    		layoutsToAttach.add(R.layout.info_content_calendar);
	    		mCurrentTheme = Theme.GENDER;
	    		break;
	    	case InfoConstants.PASSWORD:
	    		layoutsToAttach.add(R.layout.info_content_password);
	    		mCurrentTheme = Theme.PURPLE;
	    		break;
	    	case InfoConstants.PERSONALISE:
	    	// PERSONALISE and REGISTRATION show the same pages; only PERSONALISE is tracked.
	    	case InfoConstants.REGISTRATION:
	    		layoutsToAttach.add(R.layout.info_content_welcome);
	    		layoutsToAttach.add(R.layout.info_content_password);
	    		layoutsToAttach.add(R.layout.info_content_privacy);
	    		layoutsToAttach.add(R.layout.info_content_footer);
	    		mCurrentTheme = Theme.PURPLE;
	    		break;
	    	case InfoConstants.SIDE_EFFECT:
	    		layoutsToAttach.add(R.layout.info_content_sideeffects);
	    		mCurrentTheme = Theme.PURPLE;
	    		break;
	    	case InfoConstants.SUPPORT:
	    		layoutsToAttach.add(R.layout.info_content_support);
	    		mCurrentTheme = Theme.PURPLE;
	    		break;
	    	// ALL_INFO stacks every page, welcome first and footer last; this is also what a
	    	// missing extra shows.
	    	case InfoConstants.ALL_INFO:
	    		layoutsToAttach.add(R.layout.info_content_welcome);
	    		layoutsToAttach.add(R.layout.info_content_password);
	    		layoutsToAttach.add(R.layout.info_content_support);
	    		layoutsToAttach.add(R.layout.info_content_sideeffects);
	    		layoutsToAttach.add(R.layout.info_content_clinics);
	    		layoutsToAttach.add(R.layout.info_content_diary);
	    		layoutsToAttach.add(R.layout.info_content_calendar);
	    		layoutsToAttach.add(R.layout.info_content_privacy);
	    		layoutsToAttach.add(R.layout.info_content_footer);
	    		mCurrentTheme = Theme.PURPLE;
	    		break;
    	}
    	
    	// Theme changes - background drawables are set in code
    	switch (mCurrentTheme) {
	    	// GENDER has no branch here, so for the diary and calendar pages the done button and
	    	// title bar keep the backgrounds they were inflated with.
	    	case PURPLE:
	    		mDoneButton.setMaleBgImageDrawable(getResources().getDrawable(R.drawable.bg_button_title_bar_purple));
	    		mDoneButton.setFemaleBgImageDrawable(getResources().getDrawable(R.drawable.bg_button_title_bar_purple));
	    		mTitleBar.setBgDrawable(getResources().getDrawable(R.drawable.bg_titlebar_purple));
	    		mTitleBar.setBgIsGenderColor(false);
	    		break;
	    	case GREEN:
	    		mDoneButton.setMaleBgImageDrawable(getResources().getDrawable(R.drawable.bg_button_title_bar_green));
	    		mDoneButton.setFemaleBgImageDrawable(getResources().getDrawable(R.drawable.bg_button_title_bar_green));
	    		mTitleBar.setBgDrawable(getResources().getDrawable(R.drawable.bg_titlebar_green));
	    		mTitleBar.setBgIsGenderColor(false);
	    		break;
    	}
    	
    	// Attach the layouts
		for (Integer layout : layoutsToAttach) {
			// Inflating with no parent drops the root's layout attributes, so explicit params are
			// supplied: full width and only as tall as the page's content.
			View viewInfo = getLayoutInflater().inflate(layout, null, false);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			mInfoContent.addView(viewInfo, lp);
			
			// Each page layout may lack any of these views; the null checks let only those present
			// get a font without failing on other pages.
			TextView title = (TextView)viewInfo.findViewById(R.id.title);
			if (title != null) title.setTypeface(GonalFonts.getGeorgiaNormal(getAssets()));
			TextView body = (TextView)viewInfo.findViewById(R.id.body);
			if (body != null) body.setTypeface(GonalFonts.getHelveticaRoman(getAssets()));

			TextView label1 = (TextView)viewInfo.findViewById(R.id.label1);
			if (label1 != null) label1.setTypeface(GonalFonts.getHelveticaRoman(getAssets()));
			TextView label2 = (TextView)viewInfo.findViewById(R.id.label2);
			if (label2 != null) label2.setTypeface(GonalFonts.getHelveticaRoman(getAssets()));
			TextView label3 = (TextView)viewInfo.findViewById(R.id.label3);
			if (label3 != null) label3.setTypeface(GonalFonts.getHelveticaRoman(getAssets()));
			
			// Both ids are tried on every page; fixLinks does nothing where the page has no such
			// text view.
			fixLinks(viewInfo, R.id.footer_body);
			fixLinks(viewInfo, R.id.privacy_body);
		}

	}
	
	/**
	 * Finds the text view by id inside v, gives it the body font, makes web addresses, emails,
	 * phone numbers and map addresses clickable, then strips link underlines using black. Pages
	 * without that view are skipped.
	 */
	private void fixLinks(View v, int textId) {
		TextView linkBody = (TextView) v.findViewById(textId);
		if (linkBody!=null) {
			linkBody.setTypeface(GonalFonts.getHelveticaRoman(getAssets()));
			Linkify.addLinks(linkBody, Linkify.ALL);
			LinkifyStripUnderlines.stripUnderlines(linkBody, getResources().getColor(R.color.black));
		}
	}
	
	/**
	 * Tracking runs on every resume, so coming back to this screen counts as another page view.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		 // Tracking
    	switch (mInfoId) {
	    	// PASSWORD, REGISTRATION, ALL_INFO and any unknown id match no case and send no page
	    	// view.
	    	case InfoConstants.DIARY:
	            Tracking.getInstance().trackPageView("/My Diary/Info");
	            break;
	    	case InfoConstants.CLINIC:
	            Tracking.getInstance().trackPageView("/My Clinic/Info");
	            break;
	    	case InfoConstants.CALENDAR:
	    		Tracking.getInstance().trackPageView("/My Diary/Calendar/Info");
	            break;
	    		// PASSWORD - not tracked
	    	case InfoConstants.PERSONALISE:
	    		Tracking.getInstance().trackPageView("/Personalise/Info");
	            break;
	    		// REGISTRATION - not tracked
	    	case InfoConstants.SIDE_EFFECT:
	    		Tracking.getInstance().trackPageView("/Support & Guidance/Side Effects/Info");
	            break;
	    	case InfoConstants.SUPPORT:
	    		Tracking.getInstance().trackPageView("/Support & Guidance/Info");
	            break;
	    		// ALL_INFO - not tracked
    	}
		
	}
	
	/* ==================== HANDLERS ==================== */
	
	@Override
	public void onClick(View v) {
		// Only the done button is handled; it finishes the activity, closing this screen.
		switch (v.getId()) {
			case R.id.button_done:
				finish();
				break;
		}
		
	}


}
