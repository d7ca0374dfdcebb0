/*
 * Closes the register screen with a slide-out animation once a touch moves more than 30 pixels
 * right of where it went down. unusedCount holds the down x, and attemptCount holds the current x.
 */
package com.rentano.android.login;

import android.view.MotionEvent;
import android.view.View;

import com.rentano.android.R;

class RegisterTouchListener implements View.OnTouchListener {
	final RegisterActivity activity;
	
	RegisterTouchListener(RegisterActivity activity) {
		this.activity = activity;
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			
			activity.unusedCount = (int)event.getX();
			
			return true;
		}
		
		else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			
			activity.attemptCount = (int)event.getX();
			
			if (activity.attemptCount - activity.unusedCount > 30) {
				
				activity.finish();
				activity.overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
			}
			return false;
		}
	
		return false;
	}
}
