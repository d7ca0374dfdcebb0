package com.rentano.android.plate;

import android.os.Handler;
import android.os.Message;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.data.ThreadItem;

/**
 * Finishes a load-more round. Unless obj is "emp", every entry of cachedThreads is appended to
 * threads and the list is redrawn. An "emp" result with no cache shows a network toast.
 */
class ThreadListLoadMoreHandler extends Handler {
	final ThreadListPullListener listener;

	ThreadListLoadMoreHandler(ThreadListPullListener paramThreadListPullListener) {
		this.listener = paramThreadListPullListener;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		if (!"emp".equals(paramMessage.obj.toString())) {
			for (int i = 0;; i++) {
				if (i >= this.listener.activity.cachedThreads.size()) {
					this.listener.activity.adapter.notifyDataSetChanged();
					break;
				}
				this.listener.activity.threads.add(this.listener.activity.cachedThreads.get(i));
			}
		} else if (this.listener.activity.cachedThreads == null) {
			AppUtils.showToast(this.listener.activity, R.string.network_message, 1);
		} else {
			this.listener.activity.adapter.notifyDataSetChanged();
			this.listener.activity.pullDownView.finishLoadMore(true);
		}
		// The footer gets true once page has reached sortMode: with 3 pages, page 3 passes true
		// and page 2 passes false.
		if (this.listener.activity.sortMode <= this.listener.activity.page) {
			this.listener.activity.pullDownView.finishLoadMore(true);
		} else {
			this.listener.activity.pullDownView.finishLoadMore(false);
		}
	}
}
