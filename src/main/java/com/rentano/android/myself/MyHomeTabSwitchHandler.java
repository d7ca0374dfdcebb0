/*
 * Routes finish messages exactly as FavTabSwitchHandler does, but chooses the helper by
 * TabMyHomeActivity's isOtherUser. What 0 calls finishRefresh and 1 calls finishLoadMore, on
 * mineScrollHelper or otherwise on otherScrollHelper.
 */
package com.rentano.android.myself;

import android.os.Handler;
import android.os.Message;

class MyHomeTabSwitchHandler extends Handler {
	final TabMyHomeActivity activity;

	MyHomeTabSwitchHandler(final TabMyHomeActivity myHomeActivity) {
		this.activity = myHomeActivity;
	}

	@Override
	public void handleMessage(final Message msg) {
		// Other what values are ignored. The helpers are static, so the call reaches whatever
		// instance the class holds at that moment.
		switch (msg.what) {
		// 刷新完毕
		case 0:
			if (!this.activity.isOtherUser) {
				TabMyHomeActivity.mineScrollHelper.finishRefresh();
			} else {
				TabMyHomeActivity.otherScrollHelper.finishRefresh();
			}
			break;

		// 加载更多完毕
		case 1:
			if (!this.activity.isOtherUser) {
				TabMyHomeActivity.mineScrollHelper.finishLoadMore();
			} else {
				TabMyHomeActivity.otherScrollHelper.finishLoadMore();
			}
			break;
		}
	}
}
