/*
 * Dims or darkens a drawable to match its view's state: enabled views draw fully opaque,
 * multiplied by light gray when selected or pressed, and disabled views draw at alpha 100.
 */
package de.quararo.gonalf.widgets.state_effects;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;

public class StateEffects {
	
	public static void applyStateEffects(View v, Drawable d) {
		
		if (d == null) {
			return;
		}
		// Cleared first so that a disabled view drops any earlier tint.
		d.clearColorFilter();
		if (v.isEnabled()) {
			d.setAlpha(255);
			if (v.isSelected()) {
				d.setColorFilter(new LightingColorFilter(Color.LTGRAY, 0x000000));
			} else if (v.isPressed()) {
				d.setColorFilter(new LightingColorFilter(Color.LTGRAY, 0x000000));
			} else {
				d.clearColorFilter();
			}
		} else { // not enabled
			d.setAlpha(100);
		}
	}
}
