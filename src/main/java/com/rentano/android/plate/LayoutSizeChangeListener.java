package com.rentano.android.plate;

import android.os.Message;

import com.rentano.views.ResizeLayout;

class LayoutSizeChangeListener implements ResizeLayout.OnSizeChangedListener {
 final PushForumPostActivity owner;

  LayoutSizeChangeListener(PushForumPostActivity owner) {
	 this.owner = owner;
 }
 	@Override
 	public void onLayoutSizeChanged(int w, int h, int oldw, int oldh) {
 		// 1 means the height grew or stayed the same, and 2 means it shrank.
 		int chanageType = 1;
 		if (h < oldh) {
 			chanageType = 2;
 		}
 		// The change is passed on as what=1, so the view work runs on loginHandler's thread.
 		Message localMessage = new Message();
 		localMessage.what = 1;
 		localMessage.arg1 = chanageType;
 		owner.loginHandler.sendMessage(localMessage);

 	}
 }
