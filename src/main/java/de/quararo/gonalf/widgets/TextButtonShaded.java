/*
 * Text view shown in Helvetica Bold outside the layout editor; after each drawable state change it
 * passes its current background to StateEffects so the background can reflect that state.
 */
package de.quararo.gonalf.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import de.quararo.gonalf.fonts.GonalFonts;
import de.quararo.gonalf.widgets.state_effects.StateEffects;

/**
 * Text button in Helvetica Bold whose background reflects the drawable state
 */
public class TextButtonShaded extends TextView {

    public TextButtonShaded(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TextButtonShaded(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextButtonShaded(Context context) {
        super(context);
        init();
    }

    private void init() {
        if (!isInEditMode()) {
            setTypeface(GonalFonts.getHelveticaBold(getContext().getAssets()));
        }
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        // The background is read after super has updated the state, so StateEffects sees the new
        // state; it is null when no background is set.
        final Drawable drawableToAffect = getBackground();
        StateEffects.applyStateEffects(this, drawableToAffect);
    }
}
