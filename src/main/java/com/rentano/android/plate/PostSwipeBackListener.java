/*
 * Touch handler on the post list that returns the screen to a reading state on every touch. It
 * switches back to "w_reply" mode if needed, swaps the input bar for the count layout, and hides
 * the emoticon panel and keyboard. A rightward drag of more than 30 pixels from the down point
 * then finishes the activity.
 */
package com.rentano.android.plate;

import android.view.MotionEvent;
import android.view.View;

import com.rentano.android.R;

class PostSwipeBackListener implements View.OnTouchListener {
final PushForumPostActivity.PostListAdapter owner;

	PostSwipeBackListener(PushForumPostActivity.PostListAdapter owner) {
		this.owner = owner;
	}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean ret = false;
			// replyMode must not be null, since equals is called on it.
			if (!owner.activity.replyMode.equals("w_reply")) {
				owner.activity.switchReplyMode("w_reply");
			}
			owner.activity.inputBar.setVisibility(View.GONE);
			owner.activity.inputNumberLayout.setVisibility(View.VISIBLE);
			owner.activity.hideEmoticonPanel();
			owner.activity.hideKeyboard();
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				owner.activity.touchCount = (int) event.getX();
				// Returning true on DOWN lets the later MOVE events reach this listener; for
				// example, down at 50 and a move to 90 gives 40 > 30 and closes the screen.
				ret = true;
			}

			else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				owner.activity.touchFlag = (int) event.getX();
				if (owner.activity.touchFlag - owner.activity.touchCount > 30) {
					owner.activity.finish();
					owner.activity.overridePendingTransition(
							R.anim.base_left_in, R.anim.right_out);
				}
			}

			return ret;
		}
	}
