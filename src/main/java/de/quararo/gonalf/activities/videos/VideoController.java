package de.quararo.gonalf.activities.videos;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;

import de.quararo.gonalf.R;

/**
 * The standard media controls plus the "done" button of the video_overlay layout, whose clicks go
 * to the OnCustomButtonClickListener.
 */
public class VideoController extends MediaController {

	/**
	 * Receives clicks on the overlay's done button; v is that button.
	 */
	public interface OnCustomButtonClickListener {
		void onClickCustomButton(View v);
	}

	private OnCustomButtonClickListener mListener;

	public VideoController(Context context) {
		super(context);
	}

	public void setOnCustomButtonClickListener(OnCustomButtonClickListener listener) {
		mListener = listener;
	}

	/**
	 * MediaController rebuilds its views here, so the overlay is added after it.
	 */
	@Override
	public void setAnchorView(View view) {
		super.setAnchorView(view);

		// Inflated with this as parent only for its layout params and not attached, so addView
		// below attaches it once.
		View overlay = LayoutInflater.from(getContext()).inflate(R.layout.video_overlay, this, false);
		// Every call adds another overlay, so setAnchorView should run once per controller.
		addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));

		overlay.findViewById(R.id.button_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before a listener is set, clicks on done do nothing.
				if (mListener != null) {
					mListener.onClickCustomButton(v);
				}
			}
		});
	}
}
