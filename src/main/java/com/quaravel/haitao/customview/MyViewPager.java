/*
 * ViewPager with two switches: setTouchIntercept(false) stops it taking touches from its children,
 * and setCanScroll(false) makes it ignore touches it receives, so pages then change only from
 * code.
 */
package com.quaravel.haitao.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose touch intercept and swiping can be turned off.
 */
public class MyViewPager extends ViewPager {

	private boolean touchIntercept = true;
	private boolean canScroll = true;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTouchIntercept(boolean touchIntercept) {
		this.touchIntercept = touchIntercept;
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false lets child views keep the whole gesture.
		if (!touchIntercept) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false also tells the parent this view did not handle the touch.
		if (!canScroll) {
			return false;
		}
		return super.onTouchEvent(ev);
	}
}
