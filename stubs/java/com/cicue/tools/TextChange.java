/* Stand-in for the cicue tools' TextChange: colours part of a TextView's text. */
package com.cicue.tools;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextChange {
	/**
	 * Colours characters [start, end) of the view's current text. The range is clipped to the
	 * text, and an empty range leaves the view unchanged.
	 */
	public static void Color(TextView view, int color, int start, int end) {
		SpannableStringBuilder text = new SpannableStringBuilder(view.getText());
		int from = Math.max(0, start);
		int to = Math.min(end, text.length());
		if (from >= to) {
			return;
		}
		text.setSpan(new ForegroundColorSpan(color), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(text);
	}
}
