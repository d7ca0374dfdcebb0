/*
 * Ends a pull-to-refresh. A result other than "emp" replaces threads with the received list and
 * resets page to 1; anything else shows a network toast.
 */
package com.rentano.android.plate;

import android.os.Handler;
import android.os.Message;

import com.rentano.android.R;
import com.rentano.common.AppUtils;

import java.util.ArrayList;

class ThreadListRefreshHandler extends Handler {
	final ThreadListPullListener listener;

	ThreadListRefreshHandler(ThreadListPullListener paramThreadListPullListener) {
		this.listener = paramThreadListPullListener;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		if (!"emp".equals(paramMessage.obj.toString())) {
			this.listener.activity.page = 1;
			this.listener.activity.threads = ((ArrayList) paramMessage.obj);
			this.listener.activity.adapter.notifyDataSetChanged();
		} else {
			AppUtils.showToast(this.listener.activity, R.string.network_message, 1);
		}
		// The refresh header is always closed. The load-more footer then gets true when page is at
		// or past sortMode, e.g. when there is one page in all.
		this.listener.activity.pullDownView.finishRefresh(true);
		if (this.listener.activity.sortMode <= this.listener.activity.page) {
			this.listener.activity.pullDownView.finishLoadMore(true);
		} else {
			this.listener.activity.pullDownView.finishLoadMore(false);
		}
	}
}
