/*
 * Builds a full-screen translucent dialog from a layout resource and shows it. The dialog cannot
 * be cancelled. Each listed button gets the bold Helvetica face and the one shared click listener.
 * The back key does not dismiss it, so the listener must close the returned Dialog.
 */
package de.quararo.gonalf.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import de.quararo.gonalf.fonts.GonalFonts;

public class DialogMenuHelper {

	public static Dialog showIosStyleDialog(Activity activity,
			int dialogLayoutID, int[] buttonIDs, View.OnClickListener onClick) {

		Dialog dialog = new Dialog(activity,
				android.R.style.Theme_Translucent_NoTitleBar);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(dialogLayoutID);
		dialog.show();

		TextView button;

		// Every ID must name a TextView (or subclass) in the layout, otherwise the cast or
		// setTypeface throws.
		for (int buttonID : buttonIDs) {
			button = (TextView) dialog.findViewById(buttonID);
			button.setTypeface(GonalFonts.getHelveticaBold(activity
					.getAssets()));
			button.setOnClickListener(onClick);
		}

		return dialog;
	}

}
