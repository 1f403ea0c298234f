/*
 * Lists the FAQ questions as an expandable list, with one header row first and one answer row
 * under each question, and narrows the list to search hits when a phrase is given. `onResume`
 * reads an optional search phrase from the launching intent and either hands it to the search bar
 * or builds the full list. `doSearch` stores the hits, and `updateItems` rebuilds the shared group
 * list from them. The activity and its adapter hold the same `mAllGroups` list, so `updateItems`
 * edits that list in place and then tells the adapter to reload. Expanding one question collapses
 * every other group, so only one answer is open at a time.
 */
package de.quararo.gonalf.activities.support;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import de.quararo.gonalf.R;
import de.quararo.gonalf.activities.SearchableActivity;
import de.quararo.gonalf.fonts.GonalFonts;
import de.quararo.gonalf.model.GonalFApplication;
import de.quararo.gonalf.model.content.types.FaqContent;
import de.quararo.gonalf.model.search.SearchContent;
import de.quararo.gonalf.tracking.Tracking;
import de.quararo.gonalf.widgets.searchbar.SearchBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import roboguice.activity.RoboExpandableListActivity;
import roboguice.inject.InjectView;

public class FAQs extends RoboExpandableListActivity implements SearchableActivity {

    public static final String TAG = FAQs.class.getSimpleName();
    /**
     * Intent extra key for an optional search phrase; `onResume` reads it again on every resume,
     * and a missing or empty value shows the unfiltered list.
     */
    public static final String SEARCH_PRE_POPULATE = "search_pre_populate";
    private String mSearchPrePopulate;
    @InjectView(R.id.search_bar)
    private SearchBar mSearchBar;
    private boolean isIsolatedLaunch;
    /**
     * Built once in `onCreate` around `mAllGroups`, so it must exist before `updateItems` or
     * `closeAllGroups` runs.
     */
    private MyExpandableListAdapter mAdapter;
    /**
     * The adapter keeps this same list instance, so it must be cleared and refilled in place;
     * assigning a new list here would leave the adapter showing the old rows.
     */
    private ArrayList<ViewGroupInfo> mAllGroups;
    private static final int[] EMPTY_STATE_SET = {};
    private static final int[] GROUP_EXPANDED_STATE_SET = {android.R.attr.state_expanded};
    private static final int[][] GROUP_STATE_SETS = {
            EMPTY_STATE_SET, // 0
            GROUP_EXPANDED_STATE_SET  // 1
    };

    /**
     * A null value means no filter is applied; a non-null value with no hits leaves only the
     * header row.
     */
    private SearchContent.SearchResults mSearchResults;
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.faqs);

        //
        // set up list adapter
        //


        getExpandableListView().setGroupIndicator(null);
        // Makes `onGroupExpand` below run on each expansion. The built-in group arrow was switched
        // off just above, because question rows draw their own arrow in `getGroupView`.
        getExpandableListView().setOnGroupExpandListener(this);

        // Set up our adapter
        mAllGroups = new ArrayList<ViewGroupInfo>();
        mAdapter = new MyExpandableListAdapter(this, mAllGroups);
        setListAdapter(mAdapter);

    }


    @Override
    public void onResume() {
        super.onResume();
        Tracking.getInstance().trackPageView("/Support & Guidance/FAQ");
        if (getIntent().getExtras() != null) {
            mSearchPrePopulate = getIntent().getExtras().getString(SEARCH_PRE_POPULATE, "");
        } else {
            mSearchPrePopulate = "";
        }
        // A non-empty phrase is passed to the search bar's `performSearch`; only the empty case
        // rebuilds the list directly here.
        if (mSearchPrePopulate.length() > 0) {
            mSearchBar.performSearch(mSearchPrePopulate);
        } else {
            updateItems();
        }
    }

    /**
     * Rebuilds the rows: the header at position 0, then one QUESTION group per FAQ sorted by
     * question text, kept only when a search hit points at it. For example, with questions "B" and
     * "A" and no search, the result is [TITLE, A, B]. All groups are then collapsed so that an
     * expansion state tied to a position does not carry over to a different question.
     */
    private void updateItems() {
        mAllGroups.clear();
        ViewGroupInfo groupInfo = new ViewGroupInfo();
        groupInfo.groupType = ViewGroupType.TITLE;
        mAllGroups.add(groupInfo);
        ArrayList<FaqContent> allFaqContent = GonalFApplication.getInstance().getContentManager().getFaqContent();
        // The copy keeps the file order and must be taken before the sort on the next line,
        // because hit indexes are matched against it.
        ArrayList<FaqContent> fileOrderFaqContent = new ArrayList<FaqContent>(allFaqContent);
        // Sorts the list object returned by the content manager itself, not the copy.
        Collections.sort(allFaqContent, new FaqContentComparator());
        for (int i = 0; i < allFaqContent.size(); i++) {
            FaqContent faqContent = allFaqContent.get(i);
            ViewGroupInfo questionGroupInfo = new ViewGroupInfo();
            questionGroupInfo.groupType = ViewGroupType.QUESTION;
            questionGroupInfo.faqContent = faqContent;
            if (mSearchResults != null) {
                boolean inResults = false;
                for (SearchContent.KeywordFound found : mSearchResults.keywordsFound) {
                    // A hit's indexPos counts in file order, so it is matched against the question's
                    // position in the unsorted list. With questions "B" and "A", indexPos 0 selects "B".
                    if (found.indexPos == fileOrderFaqContent.indexOf(faqContent)) {
                        inResults = true;
                        break;
                    }
                }
                if (inResults) {
                    mAllGroups.add(questionGroupInfo);
                }

            } else {
                mAllGroups.add(questionGroupInfo);
            }

        }
        // Tells the adapter that the shared list was replaced, so the list view asks again for
        // counts and views.
        mAdapter.notifyDataSetInvalidated();
        // Collapses each group by position, including the header group, which has no children.
        closeAllGroups();
    }

    @Override
    public boolean doSearch(String searchPhrase) {
        Log.d(TAG, "DO a search for : " + searchPhrase);
        // An empty phrase clears the filter instead of searching, so the next `updateItems` shows
        // every question.
        if (searchPhrase.length() == 0) {
            mSearchResults = null;
        } else {
            SearchContent searchContent = new SearchContent(searchPhrase, SearchContent.SearchLocation.FAQS);
            mSearchResults = searchContent.executeSearch();
            Log.d(TAG, "found : " + mSearchResults.keywordsFound.size());
        }
        updateItems();
        return false;
    }

    @Override
    public boolean searchFieldModified(String searchPhrase) {
        // Runs a full search on every change to the field, so the list narrows while the user
        // types.
        doSearch(searchPhrase);
        return false;
    }

    public enum ViewGroupType {
        TITLE, QUESTION
    }

    /**
     * One group row; `faqContent` stays null for the TITLE row and is set for each QUESTION row.
     */
    public class ViewGroupInfo {
        public ViewGroupType groupType;
        public FaqContent faqContent;
    }

    /**
     * Reads rows directly from the activity's `mAllGroups`. TITLE rows have no children, and each
     * QUESTION row has exactly one child, which shows the answer.
     */
    public class MyExpandableListAdapter extends BaseExpandableListAdapter {

        private LayoutInflater inflater;

        private ArrayList<ViewGroupInfo> mAllGroups;
        private Context context;

        public MyExpandableListAdapter(Context context, ArrayList<ViewGroupInfo> allGroups) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            mAllGroups = allGroups;
        }

        private static final int CUSTOM_VIEWS_AT_START = 1;
        private static final int CUSTOM_VIEWS_AT_END = 1;

        public ViewGroupInfo getGroup(int groupPosition) {
            return mAllGroups.get(groupPosition);
        }

        /**
         * `childPosition` is ignored because a question has at most one child.
         */
        public FaqContent getChild(int groupPosition, int childPosition) {
            ViewGroupInfo groupInfo = getGroup(groupPosition);
            return groupInfo.faqContent;
        }

        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        public boolean hasStableIds() {
            return true;
        }

        /**
         * Inflates a new view on every call without reusing `convertView`, and picks the layout by
         * row type. For QUESTION rows the arrow points up when expanded and down when collapsed.
         */
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            View v = null;
            ViewGroupInfo groupInfo = getGroup(groupPosition);

            switch (groupInfo.groupType) {

                case TITLE: {

                    v = inflater.inflate(R.layout.faqs_list_title_view, parent, false);
                    TextView titleLine1 = (TextView) v.findViewById(R.id.title_line_1);
                    titleLine1.setTypeface(GonalFonts.getGeorgiaNormal(getAssets()));
                    TextView titleLine2 = (TextView) v.findViewById(R.id.title_line_2);
                    titleLine2.setTypeface(GonalFonts.getGeorgiaNormal(getAssets()));
                }
                break;

                case QUESTION: {

                    v = inflater.inflate(R.layout.faqs_list_item_view, parent, false);
                    TextView title = (TextView) v.findViewById(R.id.title);
                    title.setTypeface(GonalFonts.getHelveticaRoman(getAssets()));
                    title.setText(groupInfo.faqContent.getQuestion());
                    ImageView indicator = (ImageView) v.findViewById(R.id.group_expanded_indicator);
                    // The arrow is only set if the layout contains that view.
                    if (indicator != null) {
                        if (getChildrenCount(groupPosition) == 0) {
                            indicator.setVisibility(View.INVISIBLE);
                        } else {
                            indicator.setVisibility(View.VISIBLE);
                            if (isExpanded) {
                                indicator.setImageDrawable(getResources().getDrawable(R.drawable.button_arrow_up_purple));
                            } else {
                                indicator.setImageDrawable(getResources().getDrawable(R.drawable.button_arrow_down_purple));
                            }
                        }
                    }

                }
                break;
            }

            return v;
        }

        /**
         * The only child layout is the answer layout, so any recycled `convertView` already has
         * the body view.
         */
        public View getChildView(int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            ViewGroupInfo groupInfo = getGroup(groupPosition);

            View v;
            if (convertView != null) {
                // Reuse an old view if we can
                v = convertView;
            } else {
                // Create a new view
                v = inflater.inflate(R.layout.faqs_list_child_view, parent, false);
            }
            TextView body = (TextView) v.findViewById(R.id.body);
            body.setTypeface(GonalFonts.getHelveticaRoman(getAssets()));
            body.setText(groupInfo.faqContent.getAnswer());
            return v;
        }

        /**
         * Drives the arrow in `getGroupView` and makes the header row unable to expand.
         */
        public int getChildrenCount(int groupPosition) {
            ViewGroupInfo groupInfo = getGroup(groupPosition);
            switch (groupInfo.groupType) {
                case QUESTION:
                    return 1;
                default:
                    return 0;
            }
        }

        public int getGroupCount() {
            return mAllGroups.size();
        }

        public void toggleChildCheckbox(int groupPosition, int childPosition) {
            ViewGroupInfo groupInfo = getGroup(groupPosition);

        }

        /**
         * Only an answer under a QUESTION row is selectable, so `onChildClick` can fire only for
         * those rows.
         */
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            ViewGroupInfo groupInfo = getGroup(groupPosition);

            boolean isSelectable = false;

            switch (groupInfo.groupType) {
                case QUESTION:
                    isSelectable = true;
                    break;
            }
            return isSelectable;
        }


    }


    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        Log.d(TAG, "onChildClick = groupPosition = " + groupPosition + "childPosition" + childPosition);
        mAdapter.toggleChildCheckbox(groupPosition, childPosition);
        return false;
    }

    /**
     * Keeps at most one answer open: expanding group 3 while group 1 is open collapses group 1 and
     * every other group except 3.
     */
    @Override
    public void onGroupExpand(int groupPosition) {


        int len = mAdapter.getGroupCount();
        for (int i = 0; i < len; i++) {
            if (i != groupPosition) {
                getExpandableListView().collapseGroup(i);
            }
        }

    }

    public void closeAllGroups() {
        int len = mAdapter.getGroupCount();
        for (int i = 0; i < len; i++) {
            getExpandableListView().collapseGroup(i);
        }

    }

    /**
     * Uses `String.compareTo`, which is case-sensitive, so "Zebra" sorts before "apple".
     */
    class FaqContentComparator implements Comparator<FaqContent> {
        @Override
        public int compare(FaqContent lhs, FaqContent rhs) {
            return lhs.getQuestion().compareTo(rhs.getQuestion());
        }
    }

}
