/*
 * Reports a short screen when the default display's width-to-height ratio exceeds 0.7. For
 * example, 480x800 gives 0.6 (false) and 480x640 gives 0.75 (true).
 */
package de.quararo.gonalf.helpers;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public class DisplayHelper {

	public static boolean isShortScreen(Context c) {
		WindowManager wm = (WindowManager) c
				.getSystemService(Context.WINDOW_SERVICE);

		Display display = wm.getDefaultDisplay();
		Point size = new Point();

		float whRatio = (float) display.getWidth() / (float) display.getHeight();

		return whRatio > 0.7 ? true : false;
	}

}
