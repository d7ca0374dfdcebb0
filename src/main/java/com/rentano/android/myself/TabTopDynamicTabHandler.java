/*
 * Maps message 0 to finishRefresh and message 1 to finishLoadMore on TabMyHomeActivity's static
 * mineScrollHelper. That helper is used whatever page is shown, and other codes are ignored.
 */
package com.rentano.android.myself;

import android.os.Handler;
import android.os.Message;

class TabTopDynamicTabHandler extends Handler {

	final TabTopDynamicActivity activity;

	TabTopDynamicTabHandler(TabTopDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 0: {
			TabMyHomeActivity.mineScrollHelper.finishRefresh();
			break;
		}
		case 1: {
			TabMyHomeActivity.mineScrollHelper.finishLoadMore();
			break;
		}
		default:
			break;

		}

	}
}
