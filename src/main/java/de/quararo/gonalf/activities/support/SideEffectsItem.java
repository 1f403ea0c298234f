/*
 * Shows one side-effect entry, chosen by its position in the content manager's side-effects list.
 * The position is passed as an intent extra. `onResume` fills the title and the male and female
 * descriptions, hides whichever description is empty, and logs a tracking event with the entry
 * title. Because this work runs in `onResume`, the entry is looked up again each time the screen
 * returns to the front.
 */
package de.quararo.gonalf.activities.support;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.quararo.gonalf.R;
import de.quararo.gonalf.fonts.GonalFonts;
import de.quararo.gonalf.model.GonalFApplication;
import de.quararo.gonalf.model.content.types.SideEffectsContent;
import de.quararo.gonalf.tracking.Tracking;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class SideEffectsItem extends RoboActivity {

    public static final String TAG = SideEffectsItem.class.getSimpleName();
    public static final String ITEM_INDEX = "item_index";
    @InjectView(R.id.title)
    private TextView mTitle;
    @InjectView(R.id.male)
    private TextView mTextMale;
    @InjectView(R.id.female)
    private TextView mTextFemale;
    private SideEffectsContent mContentItem;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.side_effects_item_content);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The extras bundle is dereferenced directly, so the intent must carry extras. The index
        // defaults to 0 and must be below the list size, or `get` throws
        // `IndexOutOfBoundsException`.
        final int itemIndex = getIntent().getExtras().getInt(ITEM_INDEX, 0);
        mContentItem = GonalFApplication.getInstance().getContentManager().getSideEffectsContent().get(itemIndex);
        mTitle.setText(mContentItem.getTitle());
        mTitle.setTypeface(GonalFonts.getGeorgiaNormal(getAssets()));
        // `GONE` removes an empty description from the layout entirely, so no blank gap is left
        // where it would be.
        if (mContentItem.getMDescription().length() > 0) {
            mTextMale.setText(mContentItem.getMDescription());
            mTextMale.setVisibility(View.VISIBLE);
            mTextMale.setTypeface(GonalFonts.getHelveticaRoman(getAssets()));
        } else {
            mTextMale.setVisibility(View.GONE);
        }
        if (mContentItem.getFDescription().length() > 0) {
            mTextFemale.setText(mContentItem.getFDescription());
            mTextFemale.setVisibility(View.VISIBLE);
            mTextFemale.setTypeface(GonalFonts.getHelveticaRoman(getAssets()));
        } else {
            mTextFemale.setVisibility(View.GONE);
        }

        Tracking.getInstance().trackSideEffectPage(mContentItem.getTitle());
    }

}
