/*
 * Closes the login screen on a rightward swipe. ACTION_DOWN stores the start x in loginAttempts
 * and returns true, so the later ACTION_MOVE events keep arriving; ACTION_MOVE stores the current
 * x in retryCount.
 */
package com.rentano.android.login;

import android.view.MotionEvent;
import android.view.View;

import com.rentano.android.R;
import com.rentano.common.AppConfig;

class LoginTouchListener implements View.OnTouchListener {
	final LoginActivity activity;

	LoginTouchListener(LoginActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			activity.loginAttempts = (int) event.getX();

			return true;

		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

			activity.retryCount = (int) event.getX();

			// For example, a start at 10 and a move to 45 is 35, more than 30, so the screen
			// finishes, but only with debugEnabled false.
			if (activity.retryCount - activity.loginAttempts > 30
					&& !AppConfig.debugEnabled) {

				activity.finish();
				activity.overridePendingTransition(R.anim.base_left_in,
						R.anim.right_out);

			}
		}

		return false;
	}
}
