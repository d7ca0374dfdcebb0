package com.rentano.android.message;

import android.view.MotionEvent;
import android.view.View;

import com.rentano.android.R;

class SwipeBackGestureTouchListener implements View.OnTouchListener {
	final MymsgChatActivity.ChatAdapter owner;
	
	SwipeBackGestureTouchListener(MymsgChatActivity.ChatAdapter owners) {
		owner = owners;
	}
	
	public boolean onTouch(View v, MotionEvent motion) {
		owner.activity.hideEmojiPanel();
		owner.activity.hideKeyboard();
		// Only the down event is consumed
		if (motion.getAction() == MotionEvent.ACTION_DOWN) {
			owner.activity.pendingOffsetX = (int) motion.getX();
			return true;
		} else if (motion.getAction() == MotionEvent.ACTION_UP) {
			owner.activity.pendingOffsetY  = (int) motion.getX();
			if ((owner.activity.pendingOffsetY - owner.activity.pendingOffsetX) > 30) {
				owner.activity.finish();
                owner.activity.overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
			}
			owner.activity.hideKeyboard();
			owner.activity.hideEmojiPanel();
		}
		return false;
	}
}
