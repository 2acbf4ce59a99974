/*
 * Draws a column of strings, each centered in an equal-height slot, and maps a touch's height to a
 * slot index. setBarStrings swaps the strings and redraws; the listener gets the string and index
 * on every down and move.
 */
package com.quaravel.haitao.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The index bar beside the city list: the strings top to bottom in equal slots. Touching a slot
 * reports its string and index.
 */
public class MyAZBar extends View {

	/**
	 * Starts empty so drawing and touching do nothing until strings are set.
	 */
	private String[] mStrings = new String[0];
	private onTouchChangeListener mListener;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyAZBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.parseColor("#FF1E6FD9"));
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public interface onTouchChangeListener {
		void onTouchChange(String s, int section);
	}

	public void setBarStrings(String[] strings) {
		this.mStrings = strings;
		invalidate();
	}

	public void setonTouchChange(onTouchChangeListener l) {
		this.mListener = l;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int n = mStrings.length;
		if (n == 0) {
			return;
		}
		float slot = (float) getHeight() / n;
		for (int i = 0; i < n; i++) {
			// Baseline is slot center minus half of ascent plus descent, which puts the glyphs'
			// middle on the slot center.
			canvas.drawText(mStrings[i], getWidth() / 2f, slot * i + slot / 2 - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int n = mStrings.length;
		if (n == 0) {
			return false;
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			// Example: height 260, 26 strings, touch at y 135 gives 135 / 260 * 26 = 13.5,
			// truncated to 13; the clamp holds drags above the top or below the bottom to the end
			// slots.
			int index = (int) (event.getY() / getHeight() * n);
			index = Math.max(0, Math.min(index, n - 1));
			if (mListener != null) {
				mListener.onTouchChange(mStrings[index], index);
			}
		}
		// Consuming every event keeps the following moves coming here.
		return true;
	}
}
