package de.quararo.gonalf.widgets.gender_specific;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import de.quararo.gonalf.fonts.GonalFonts;
import de.quararo.gonalf.widgets.state_effects.StateEffects;

/**
 * A text label that is set to be used as button style for panel views.
 * Must apply state effects manually
 * @see StateEffects
 * Outside edit mode the font is set to Helvetica bold.
 */
public class GenderTextPanelButtonView extends GenderTextView {

	public GenderTextPanelButtonView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public GenderTextPanelButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GenderTextPanelButtonView(Context context) {
		super(context);
	}

	/**
	 * Runs from the superclass constructors, so the typeface is set after the gender colors are
	 * applied.
	 */
	@Override
	public void init() {
		super.init();

		// Font assets are not loaded in the layout editor, so the default typeface is kept there.
		if (!isInEditMode()) {
			setTypeface(GonalFonts.getHelveticaBold(getResources().getAssets()));
		}
	}

	/**
	 * State effects go on the background here, not on a drawable or the text, because the
	 * background is what shows this panel as a button.
	 */
	@Override
	public void drawableStateChanged() {
        super.drawableStateChanged();
        
        Drawable drawableToAffect = this.getBackground();
        StateEffects.applyStateEffects(this, drawableToAffect);
	}
	
}
