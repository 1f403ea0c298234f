package de.quararo.gonalf.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import de.quararo.gonalf.R;

/**
 * Builds the simple alerts of the login, register and password screens.
 */
public class AuthDialogHelper {

	/**
	 * The dialogs are shown on this context, so it must be able to show windows, as an Activity
	 * can.
	 */
	private Context mContext;

	public AuthDialogHelper(Context context) {
		mContext = context;
	}

	/**
	 * An alert with one button that dismisses it; a null title leaves the title out.
	 */
	public AlertDialog createDialog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		builder.setPositiveButton(R.string.dialog_auth_positive_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// Returned unshown; the caller decides when to call show().
		return builder.create();
	}
}
