package com.velbetia.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that can show a text with every occurrence of a keyword in another colour
 * (search suggestions mark what was typed).
 */
public class ColorTextView extends TextView {

	public ColorTextView(Context context) {
		super(context);
	}

	public ColorTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 显示 text, 其中所有 keyword（不为空）用 color 着色
	 */
	public void setSpecifiedTextsColor(String text, String keyword, int color) {
		SpannableString span = new SpannableString(text);
		int start = text.indexOf(keyword);
		while (start >= 0) {
			span.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			start = text.indexOf(keyword, start + keyword.length());
		}
		setText(span);
	}
}
