package de.quararo.gonalf.helpers;

import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.widget.TextView;

/**
 * Restyles the links that Linkify has added to a TextView: no underline, in the given colour.
 */
public class LinkifyStripUnderlines {

	/**
	 * Call after Linkify.addLinks. color is a colour value, not a resource id. Text without links
	 * is left alone.
	 */
	public static void stripUnderlines(TextView textView, int color) {
		// Text that is not Spannable holds no URLSpans to replace.
		if (!(textView.getText() instanceof Spannable)) {
			return;
		}

		Spannable text = (Spannable) textView.getText();
		URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
		for (URLSpan span : spans) {
			int start = text.getSpanStart(span);
			int end = text.getSpanEnd(span);
			int flags = text.getSpanFlags(span);
			// The new span takes the old one's range and flags, so the link covers the same text
			// and behaves the same at its edges.
			text.removeSpan(span);
			text.setSpan(new URLSpanNoUnderline(span.getURL(), color), start, end, flags);
		}
		// Set back so the view redraws with the replaced spans.
		textView.setText(text);
	}

	private static class URLSpanNoUnderline extends URLSpan {

		private final int mColor;

		public URLSpanNoUnderline(String url, int color) {
			super(url);
			mColor = color;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// super applies the link colour and the underline; both are overridden after it.
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			ds.setColor(mColor);
		}
	}
}
