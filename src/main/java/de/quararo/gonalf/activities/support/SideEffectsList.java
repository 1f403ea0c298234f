/*
 * Shows the side-effect titles as a list under a header row, and narrows it to search hits when a
 * phrase is given. `onResume` either passes an intent-supplied phrase to the search bar or builds
 * the full list. `doSearch` stores the hits and calls `updateItems`, which refills the list that
 * the adapter shares. A tapped entry is opened through `SideEffectDisplayItemCommand` using the
 * entry's position in the content list. The title bar's info button opens the side-effect info
 * through `DisplayInfoCommand`.
 */
package de.quararo.gonalf.activities.support;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.quararo.gonalf.R;
import de.quararo.gonalf.activities.SearchableActivity;
import de.quararo.gonalf.controller.DisplayInfoCommand;
import de.quararo.gonalf.controller.SideEffectDisplayItemCommand;
import de.quararo.gonalf.fonts.GonalFonts;
import de.quararo.gonalf.model.GonalFApplication;
import de.quararo.gonalf.model.content.types.SideEffectsContent;
import de.quararo.gonalf.model.info.InfoConstants;
import de.quararo.gonalf.model.search.SearchContent;
import de.quararo.gonalf.tracking.Tracking;
import de.quararo.gonalf.widgets.searchbar.SearchBar;
import de.quararo.gonalf.widgets.titlebar.TitleBar;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class SideEffectsList extends RoboActivity implements AdapterView.OnItemClickListener, SearchableActivity, TitleBar.OnClickInfoListener {

    @InjectView(R.id.title_bar)
    private TitleBar mTitleBar;
    @InjectView(R.id.listview)
    private ListView mListView;
    @InjectView(R.id.search_bar)
    private SearchBar mSearchBar;
    /**
     * The same instance is given to the adapter in `onCreate`, so `updateItems` changes it in
     * place.
     */
    private ArrayList<SideEffectDisplayItem> mDisplayItems;
    private SideEffectDisplayAdapter mAdapter;
    private SearchContent.SearchResults mSearchResults;

    public static final String TAG = SideEffectsList.class.getSimpleName();
    public static final String SEARCH_PRE_POPULATE = "search_pre_populate";
    private String mSearchPrePopulate;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.side_effects_list);
        mListView.setOnItemClickListener(this);
        mTitleBar.setOnClickInfoListener(this);
        mDisplayItems = new ArrayList<SideEffectDisplayItem>();
        mAdapter = new SideEffectDisplayAdapter(this, mDisplayItems);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        Tracking.getInstance().trackPageView("/Support & Guidance/Side Effects");
        if (getIntent().getExtras() != null) {
            mSearchPrePopulate = getIntent().getExtras().getString(SEARCH_PRE_POPULATE, "");
        } else {
            mSearchPrePopulate = "";
        }
        if (mSearchPrePopulate.length() > 0) {
            mSearchBar.performSearch(mSearchPrePopulate);
        } else {
            updateItems();
        }
    }

    /**
     * Rebuilds the rows: the header at position 0, then each content entry that matches the
     * search. `count` advances for every entry, kept or not, so it always equals the entry's
     * position in the content list. For example, with three entries and a single hit at `indexPos`
     * 2, the rows become [TITLE, entry 2].
     */
    private void updateItems() {
        mDisplayItems.clear();
        SideEffectDisplayItem displayItem = new SideEffectDisplayItem();
        displayItem.displayType = DisplayTypes.TITLE;
        mDisplayItems.add(displayItem);

        ArrayList<SideEffectsContent> content = GonalFApplication.getInstance().getContentManager().getSideEffectsContent();
        int count = 0;
        for (SideEffectsContent contentItem : content) {
            SideEffectDisplayItem contentDisplayItem = new SideEffectDisplayItem();
            contentDisplayItem.displayType = DisplayTypes.ITEM;
            contentDisplayItem.content = contentItem;
            // Writes the position onto the content object itself; both search matching and the
            // click handler read it from there.
            contentDisplayItem.content.index = count;
            if (mSearchResults != null) {
                boolean inResults = false;
                for (SearchContent.KeywordFound found : mSearchResults.keywordsFound) {
                    if (found.indexPos == contentDisplayItem.content.index) {
                        inResults = true;
                        break;
                    }
                }
                if (inResults) {
                    mDisplayItems.add(contentDisplayItem);
                }
            } else {
                mDisplayItems.add(contentDisplayItem);
            }
            count++;
        }
        // Makes the list view reload its rows from the changed `mDisplayItems`.
        mAdapter.notifyDataSetInvalidated();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // `ArrayAdapter.getItemId` returns the row position, so this index counts the header row
        // as position 0.
        int arrayIndex = (int) id;
        final SideEffectDisplayItem clickedItem = mAdapter.getItem(arrayIndex);
        if (clickedItem.displayType == DisplayTypes.ITEM) {
            // Passes the entry's content-list position, not its row position. With the filtered
            // rows [TITLE, entry 2], a tap on row 1 passes 2. Taps on the header row do nothing.
            new SideEffectDisplayItemCommand(clickedItem.content.index, this).execute();
        }
    }

    public enum DisplayTypes {
        TITLE, ITEM
    }

    class SideEffectDisplayItem {
        public DisplayTypes displayType;
        public SideEffectsContent content;
    }

    /**
     * Inflates a new view for each call from the layout for its row type. `getItem` and `getCount`
     * read `allItems`, which is the activity's `mDisplayItems`.
     */
    class SideEffectDisplayAdapter extends ArrayAdapter<SideEffectDisplayItem> {

        protected Context context;
        protected ArrayList<SideEffectDisplayItem> allItems;

        public SideEffectDisplayAdapter(Context context, ArrayList<SideEffectDisplayItem> values) {
            super(context, 0, values);
            this.context = context;
            this.allItems = values;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = null;
            final SideEffectDisplayItem displayItem = getItem(position);
            final LayoutInflater inflator = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            switch (displayItem.displayType) {

                case TITLE: {
                    view = inflator.inflate(R.layout.side_effects_list_title_item, parent, false);
                    final TextView body = (TextView) view.findViewById(R.id.body);
                    body.setTypeface(GonalFonts.getGeorgiaItalic(getAssets()));
                }
                break;
                case ITEM: {
                    view = inflator.inflate(R.layout.side_effects_list_item, parent, false);
                    final TextView title = (TextView) view.findViewById(R.id.title);
                    title.setTypeface(GonalFonts.getHelveticaRoman(getAssets()));
                    title.setText(displayItem.content.getTitle());
                }
                break;
            }
            return view;
        }

        @Override
        public SideEffectDisplayItem getItem(int position) {
            return allItems.get(position);
        }

        @Override
        public int getCount() {
            return allItems.size();
        }
    }

    @Override
    public boolean doSearch(String searchPhrase) {
        Log.d(TAG, "DO a search for : " + searchPhrase);
        // An empty phrase clears the filter, so the next `updateItems` lists every entry.
        if (searchPhrase.length() == 0) {
            mSearchResults = null;
        } else {
            SearchContent searchContent = new SearchContent(searchPhrase, SearchContent.SearchLocation.SIDE_EFFECTS);
            mSearchResults = searchContent.executeSearch();
            Log.d(TAG, "found : " + mSearchResults.keywordsFound.size());
        }
        updateItems();
        return false;
    }

    @Override
    public boolean searchFieldModified(String searchPhrase) {
        // Runs a full search on every change to the field.
        doSearch(searchPhrase);
        return false;
    }

    @Override
    public void onInfoClicked() {
        new DisplayInfoCommand(InfoConstants.SIDE_EFFECT, this).execute();
    }
}
