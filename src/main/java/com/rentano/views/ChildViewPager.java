/*
 * A ViewPager that reports single taps on its current page to an optional listener, using a
 * GestureDetector it builds with itself as the gesture callback. The class does not override touch
 * handling, so the detector only sees events that other code feeds it through getGestureDetector.
 */
package com.rentano.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class ChildViewPager extends ViewPager implements GestureDetector.OnGestureListener { 
	private GestureDetector gestureDetector;
	private OnPageTapListener tapListener;

	public interface OnPageTapListener {
		public void onPageTapped(int index);
	}
	
	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, this);
	}

	public GestureDetector getGestureDetector() {
		return gestureDetector;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// With no listener set the tap is dropped, but it is still reported as consumed.
		if(tapListener != null) {
			// The index is the visible page, not the tap position, so a tap anywhere reports the
			// same page.
			tapListener.onPageTapped(getCurrentItem());
		}
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	
	public void setTapListener(OnPageTapListener listener) {
		this.tapListener = listener;
	}
}
