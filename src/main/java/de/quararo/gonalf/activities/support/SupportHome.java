/*
 * Shows the support and guidance menu of four panel buttons, and highlights the FAQ and
 * side-effects buttons when the current search phrase has matches in those areas. doSearch, also
 * reached through searchFieldModified, searches all locations and stores the results in
 * mSearchResults. updateButtons then sets each button's selected state from where keywords were
 * found, and onResume repeats that refresh. onClick reads the selected state: a highlighted FAQ or
 * side-effects button runs a command filtered by the stored phrase, otherwise the plain list
 * activity starts.
 */
package de.quararo.gonalf.activities.support;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import de.quararo.gonalf.R;
import de.quararo.gonalf.activities.SearchableActivity;
import de.quararo.gonalf.controller.ContactsDisplayAllCommand;
import de.quararo.gonalf.controller.DisplayInfoCommand;
import de.quararo.gonalf.controller.OpenVideoItemCommand;
import de.quararo.gonalf.controller.ShowFaqsWithSearchCommand;
import de.quararo.gonalf.controller.ShowSideEffectsWithSearchCommand;
import de.quararo.gonalf.fonts.GonalFonts;
import de.quararo.gonalf.model.GonalFApplication;
import de.quararo.gonalf.model.contacts.ContactConstants;
import de.quararo.gonalf.model.content.types.VideoContent;
import de.quararo.gonalf.model.info.InfoConstants;
import de.quararo.gonalf.model.search.SearchContent;
import de.quararo.gonalf.model.search.SearchContent.KeywordFound;
import de.quararo.gonalf.model.search.SearchContent.SearchLocation;
import de.quararo.gonalf.model.search.SearchContent.SearchResults;
import de.quararo.gonalf.tracking.Tracking;
import de.quararo.gonalf.widgets.PanelButton;
import de.quararo.gonalf.widgets.titlebar.TitleBar;
import de.quararo.gonalf.widgets.titlebar.TitleBar.OnClickInfoListener;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class SupportHome extends RoboActivity implements OnClickListener, SearchableActivity, OnClickInfoListener
{
	@InjectView(R.id.button_patient)		private PanelButton mButtonPatients;
	@InjectView(R.id.button_faqs)			private PanelButton mButtonFaqs;
	@InjectView(R.id.button_side_effects)	private PanelButton mButtonSideEffects;
	@InjectView(R.id.button_videos)			private PanelButton mButtonVideos;
	@InjectView(R.id.title_bar)				private TitleBar mTitleBar;
	@InjectView(R.id.title_line_1)			private TextView mTitleLine1;
	@InjectView(R.id.title_line_2)			private TextView mTitleLine2;
	public static final String TAG = SupportHome.class.getSimpleName();
	
	/**
	 * Results of the latest non-empty search; null means no search is active, and then both
	 * highlights are cleared.
	 */
	private SearchResults mSearchResults;
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// RoboGuice fills the injected views only once the content view is set, so the listeners
		// and typefaces below must come after this call.
		setContentView( R.layout.support_and_guidance_home );
		
		mButtonVideos.setOnClickListener(this);
		mButtonPatients.setOnClickListener(this);
		mButtonFaqs.setOnClickListener(this);
		mButtonSideEffects.setOnClickListener(this);
		
		mTitleBar.setOnClickInfoListener(this);

		mTitleLine1.setTypeface( GonalFonts.getGeorgiaNormal( getAssets() ) );
		mTitleLine2.setTypeface( GonalFonts.getGeorgiaNormal( getAssets() ) );
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		Tracking.getInstance().trackPageView("/Support & Guidance");
		// Re-applies the stored search results on return, so the highlights still match the last
		// search.
		updateButtons();
	}
	
	private void updateButtons()
	{
		if (mSearchResults != null)
		{
			boolean inFaqs = false;
			boolean inSideEffects = false;
			// Selection means "has at least one hit there": for example, one FAQS keyword and none
			// in SIDE_EFFECTS selects only the FAQ button, and further FAQS hits change nothing.
			for (KeywordFound nextFound : mSearchResults.keywordsFound)
			{
				if (nextFound.locationFound == SearchLocation.FAQS)
				{
					inFaqs = true;
				}
				if (nextFound.locationFound == SearchLocation.SIDE_EFFECTS)
				{
					inSideEffects = true;
				}
			}
			mButtonFaqs.setSelected(inFaqs);
			mButtonSideEffects.setSelected(inSideEffects);
			Log.d(TAG, "inFaqs Searc found in : "+inFaqs);
			Log.d(TAG, "inSideEffects Searc found in : "+inSideEffects);
		}
		else
		{
			mButtonFaqs.setSelected(false);
			mButtonSideEffects.setSelected(false);			
		}
	}

	@Override
	public void onClick( View v )
	{
		// Stays null for the cases that run a command themselves, so the block at the end starts
		// an activity only for the plain FAQ and side-effects lists.
		Class toJumpTo = null;
		switch ( v.getId() )
		{
			case R.id.button_faqs:
				// The selected state is set only by updateButtons from the current results; the
				// null check also guards reading the search phrase.
				if (mButtonFaqs.isSelected() && mSearchResults != null)
				{
					//Show the FAQs matching the current search.
					new ShowFaqsWithSearchCommand(mSearchResults.searchPhrase, this).execute();
				}
				else
				{
					toJumpTo = FAQs.class;
				}
				break;
			case R.id.button_patient:
				// Shows the contacts under the support-groups category rather than switching to
				// another screen from here.
				ContactsDisplayAllCommand contactsDisplayAllCommand = new ContactsDisplayAllCommand(ContactConstants.CONTACT_SUPPORT_GROUPS, this);
				contactsDisplayAllCommand.execute();
				break;
			case R.id.button_side_effects:
				if (mButtonSideEffects.isSelected() && mSearchResults != null)
				{
					//Show the side effects matching the current search.
					new ShowSideEffectsWithSearchCommand(mSearchResults.searchPhrase, this).execute();
				}
				else
				{
					toJumpTo = SideEffectsList.class;
				}
				break;
			case R.id.button_videos:
				// Opens the first entry of the video list, so the content manager must return at
				// least one video.
				ArrayList<VideoContent> videos = GonalFApplication.getInstance().getContentManager().getVideoContent();
				OpenVideoItemCommand openVid = new OpenVideoItemCommand(videos.get(0).getIdentifier(), this);
				openVid.execute();
				Log.d(TAG, "hit videos");
				break;
		}
		
		if ( toJumpTo != null )
		{
			Intent intent = new Intent( this, toJumpTo );
			startActivity( intent );
		}
	}

	@Override
	public boolean doSearch( String requestSearchString )
	{
		Log.d(TAG, "DO a search for : "+requestSearchString);
		// An empty string ends the search and clears both highlights; the argument must not be
		// null, since length() is called on it.
		if (requestSearchString.length() == 0)
		{
			mSearchResults = null;
		}
		else
		{
			// Searches every location at once, so a single result set can light both buttons.
			SearchContent content = new SearchContent(requestSearchString, SearchLocation.ALL);
			mSearchResults = content.executeSearch();
		}
		updateButtons();
		return false;
	}

	@Override
	public boolean searchFieldModified( String newSearchText )
	{
		doSearch(newSearchText);
		return false;
	}

	@Override
	public void onInfoClicked()
	{
		DisplayInfoCommand cmd = new DisplayInfoCommand(InfoConstants.SUPPORT, this);
		cmd.execute();
	}
}
