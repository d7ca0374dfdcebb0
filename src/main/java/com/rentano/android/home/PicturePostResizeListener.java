/*
 * Reports each layout resize to the activity's keyboard handler as message 1: a shrinking height
 * sends status 2, marked as keyboard shown, and any other change sends 1.
 */
package com.rentano.android.home;

import android.os.Message;

import com.rentano.views.ResizeLayout;

class PicturePostResizeListener implements ResizeLayout.OnSizeChangedListener {
	
	final PicturePostActivity activity;
	
	PicturePostResizeListener(PicturePostActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLayoutSizeChanged(int w, int h, int oldw, int oldh) {
		int mKeyBoardStatus = -1;
		if(h < oldh){
			mKeyBoardStatus = 2;//软键盘显示
		} else {
			mKeyBoardStatus = 1;
		}
		Message message = new Message();
		message.what = 1;
		message.arg1 = mKeyBoardStatus;
		activity.keyboardHandler.sendMessage(message);
	}

}
