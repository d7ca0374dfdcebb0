/*
 * Swipe-right-to-go-back gesture for the comment list. The x of the down event is stored, and a
 * move more than 30 pixels to its right finishes the activity with a slide animation.
 */
package com.rentano.android.plate;

import android.view.MotionEvent;
import android.view.View;

import com.rentano.android.R;

class CommentSwipeBackListener implements View.OnTouchListener {
 final CommentListActivity activity;

  CommentSwipeBackListener(CommentListActivity activity) {
	 this.activity = activity;
 }
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean ret = false;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				activity.loadCounter = (int) event.getX();
				// Returning true for ACTION_DOWN lets the following MOVE events arrive. For
				// example, down at 100 and a move to 131 gives 31 > 30, so the activity finishes.
				ret = true;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				activity.replyCounter = (int) event.getX();
				if (activity.replyCounter - activity.loadCounter > 30) {
					activity.finish();
					activity.overridePendingTransition(R.anim.base_left_in,
							R.anim.right_out);
				}
			}

			return ret;
		}
	}
