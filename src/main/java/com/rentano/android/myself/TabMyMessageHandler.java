/*
 * Ends the pull state of the static scroll helper: message 0 calls finishRefresh and message 1
 * calls finishLoadMore. isOther chooses otherScrollHelper for another user's page and
 * mineScrollHelper for one's own. Other codes are ignored.
 */
package com.rentano.android.myself;

import android.os.Handler;
import android.os.Message;

class TabMyMessageHandler extends Handler {

	final TabMyMessageActivity activity;

	TabMyMessageHandler(TabMyMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 0: {
			if(!this.activity.isOther){
				TabMyHomeActivity.mineScrollHelper.finishRefresh();
			}
			else{
				TabMyHomeActivity.otherScrollHelper.finishRefresh();
			}
			
			break;
		}
		case 1: {
			if(!this.activity.isOther){
				TabMyHomeActivity.mineScrollHelper.finishLoadMore();
			}
			else{
				TabMyHomeActivity.otherScrollHelper.finishLoadMore();
			}
			
			break;
		}
		default:
			break;

		}

	}
}
