/*
 * Routes finish messages to the static scroll helpers on TabMyHomeActivity. What 0 ends a refresh
 * and 1 ends a load-more. mineScrollHelper is used unless the activity's isOther is set, in which
 * case otherScrollHelper is used.
 */
package com.rentano.android.myself;

import android.os.Handler;
import android.os.Message;

class FavTabSwitchHandler extends Handler {
	final TabTopFavActivity activity;

	FavTabSwitchHandler(final TabTopFavActivity favActivity) {
		this.activity = favActivity;
	}

	@Override
	public void handleMessage(final Message msg) {
		// Other what values are ignored.
		switch (msg.what) {
		// 刷新完毕
		case 0:
			if (!this.activity.isOther) {
				TabMyHomeActivity.mineScrollHelper.finishRefresh();
			} else {
				TabMyHomeActivity.otherScrollHelper.finishRefresh();
			}
			break;

		// 加载更多完毕
		case 1:
			if (!this.activity.isOther) {
				TabMyHomeActivity.mineScrollHelper.finishLoadMore();
			} else {
				TabMyHomeActivity.otherScrollHelper.finishLoadMore();
			}
			break;
		}
	}
}
