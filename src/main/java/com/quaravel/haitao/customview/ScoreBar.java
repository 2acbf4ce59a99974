/*
 * RatingBar fixed at five stars in steps of 0.1 that users cannot change; setNum sets the shown
 * rating.
 */
package com.quaravel.haitao.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * 评分条: five stars, step 0.1, display only.
 */
public class ScoreBar extends RatingBar {

	public ScoreBar(Context context) {
		super(context);
		init();
	}

	public ScoreBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Both constructors call this so the settings hold however the bar is created.
	 */
	private void init() {
		setNumStars(5);
		setStepSize(0.1f);
		setIsIndicator(true);
	}

	public void setNum(float num) {
		setRating(num);
	}
}
