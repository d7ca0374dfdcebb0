/*
 * Closes the friend picker on a rightward swipe. The X position on finger down goes into
 * retryCount and on finger up into errorCount. A gap of more than 30 pixels finishes the screen
 * with the slide-back animation.
 */
package com.rentano.android.plate;

import android.view.MotionEvent;
import android.view.View;

import com.rentano.android.R;

class SwipeBackTouchListener implements View.OnTouchListener {
	
	final PushAtFriendsActivity activity;

	SwipeBackTouchListener(PushAtFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.retryCount = (int) event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.errorCount = (int) event.getX();
			if (activity.errorCount - activity.retryCount > 30) {
				activity.finish();
				activity.overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
			}
		}
		// Returning true for every event consumes the touch, so ACTION_UP always arrives and
		// nothing beneath receives the gesture.
		return true;
	}

}
