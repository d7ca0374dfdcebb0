package com.rentano.android.home;

import android.view.MotionEvent;
import android.view.View;

class HomeTouchListener implements android.view.View.OnTouchListener {
	
	final HomeActivity activity;
	
	HomeTouchListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The pager's gesture detector sees every event first; returning false leaves the view's
		// own handling in place.
		activity.topPager.getGestureDetector().onTouchEvent(event);
		float dX = event.getRawX();
		float dY = event.getRawY();
		switch (event.getAction()) {
			// DOWN resets the totals and falls through to MOVE with zero movement.
			case MotionEvent.ACTION_DOWN : {
				activity.startY = 0;
				activity.startX = 0;
				activity.endX = dX;
				activity.endY = dY;
				// 不中断，继续按 ACTION_MOVE 处理
			}
			case MotionEvent.ACTION_MOVE : {
				float changeX = Math.abs(dX - activity.endX);
				float changeY = Math.abs(dY - activity.endY);
				activity.startX += changeX;
				activity.startY += changeY;
				float mSign = activity.startX - activity.startY;

				// While total sideways movement is at least the vertical movement, the parent may
				// not intercept, so horizontal swipes stay with the pager.
				boolean needsRefresh = activity.startX > activity.startY || Math.abs(activity.startX - activity.startY) < 0.00001f;
				if (needsRefresh) {
					activity.autoRefresh = true;
					// The anchor moves only in the horizontal case; otherwise the totals keep
					// growing from the old point.
					activity.endX = dX;
					activity.endY = dY;
					v.getParent().requestDisallowInterceptTouchEvent(true);
				} else {
					activity.autoRefresh = false;
					v.getParent().requestDisallowInterceptTouchEvent(false);
				}
			}
			break;
			case MotionEvent.ACTION_CANCEL : {
			if (activity.autoRefresh) {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				}
			}
			break;
		}
		return false;
	}
}
