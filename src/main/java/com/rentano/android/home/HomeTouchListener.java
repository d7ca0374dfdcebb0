/*
 * Decides for each touch gesture whether this view keeps its events from the parent, by comparing
 * the horizontal and vertical movement added up since the down event. Every event first goes to
 * the pager's gesture detector. The running totals and the last reference point are kept in
 * HomeActivity fields.
 */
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
		activity.pager.getGestureDetector().onTouchEvent(event);
		float dX = event.getRawX();
		float dY = event.getRawY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN : {
				activity.starty = 0;
				activity.startx = 0;
				activity.endx = dX;
				activity.endy = dY;
				// 不中断，继续按 ACTION_MOVE 处理
			}
			case MotionEvent.ACTION_MOVE : {
				float changeX = Math.abs(dX - activity.endx);
				float changeY = Math.abs(dY - activity.endy);
				activity.startx += changeX;
				activity.starty += changeY;
				float mSign = activity.startx - activity.starty;

				// Ties count as horizontal, so the down event itself (0 against 0) claims the
				// gesture, and only then does the reference point move; for example, totals of 12
				// against 5 block the parent, while 3 against 9 release it.
				boolean needsRefresh = activity.startx > activity.starty || Math.abs(activity.startx - activity.starty) < 0.00001f;
				if (needsRefresh) {
					activity.autoRefresh = true;
					activity.endx = dX;
					activity.endy = dY;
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
		// Returning false leaves the event unconsumed for the view's own handling.
		return false;
	}
}
