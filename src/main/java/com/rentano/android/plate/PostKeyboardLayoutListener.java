/*
 * Turns a resize of the layout into a message (what 1) for the activity's keyboardHandler. arg1 is
 * 2 when the new height is below the old one, and 1 otherwise, including when the height is
 * unchanged.
 */
package com.rentano.android.plate;

import android.os.Message;

import com.rentano.views.ResizeLayout;

class PostKeyboardLayoutListener implements ResizeLayout.OnSizeChangedListener {
	final PostThreadActivity activity;

	PostKeyboardLayoutListener(PostThreadActivity paramPostThreadActivity) {
		this.activity = paramPostThreadActivity;
	}

	@Override
	public void onLayoutSizeChanged(int w, int h, int oldw, int oldh) {
		int keyBoardState;
		if (h < oldh)
			keyBoardState = 2;
		else
			keyBoardState = 1;
		Message localMessage = new Message();
		localMessage.what = 1;
		localMessage.arg1 = keyBoardState;
		this.activity.keyboardHandler.sendMessage(localMessage);
	}
}
