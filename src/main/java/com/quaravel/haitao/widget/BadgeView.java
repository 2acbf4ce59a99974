/*
 * TextView styled as a white count on the badge drawable, whose visibility follows its text.
 * setText with a CharSequence or a resource id ends in the overridden BufferType overload, which
 * re-checks visibility after each change.
 */
package com.quaravel.haitao.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quaravel.haitao.R;

/**
 * 数字角标: a small number on a red circle; hidden while its text is empty or "0".
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		super(context);
		init();
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setBackgroundResource(R.drawable.badge_bg);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		setGravity(Gravity.CENTER);
		// Applies the rule to whatever text the view holds after construction, so a badge built
		// with no text starts GONE.
		updateVisibility(getText());
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		updateVisibility(text);
	}

	private void updateVisibility(CharSequence text) {
		// Only the exact string "0" hides it; "00" or " 0" stay visible.
		boolean empty = text == null || text.length() == 0 || "0".equals(text.toString());
		setVisibility(empty ? View.GONE : View.VISIBLE);
	}
}
