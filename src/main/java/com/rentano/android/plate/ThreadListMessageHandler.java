/*
 * Handles list-screen messages. Code 13 builds a fresh ThreadListAdapter, installs it with the
 * divider, resets the no-more-data state and computes the page count into sortMode. Codes 0 and -1
 * show a network or no-data toast, and other codes are ignored.
 */
package com.rentano.android.plate;

import android.os.Handler;
import android.os.Message;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.data.ThreadItem;

class ThreadListMessageHandler extends Handler {
	final ForumThreadListActivity activity;

	ThreadListMessageHandler(ForumThreadListActivity paramForumThreadListActivity) {
		this.activity = paramForumThreadListActivity;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case 13:
			this.activity.adapter = activity.new ThreadListAdapter();
			this.activity.listView.setDivider(this.activity.getResources().getDrawable(R.drawable.list_divider_line));
			this.activity.listView.setAdapter(this.activity.adapter);
			this.activity.pullDownView.setNoMoreData(false);
			if ((this.activity.threads != null) && (this.activity.threads.size() > 0)) {
				int i = Integer.parseInt(this.activity.threads.get(0).getCount());
				int j = Integer.parseInt(this.activity.threads.get(0).getPageNum());
				// The page count is rounded up from the first thread: 20 threads at 20 per page
				// give exactly 1, 21 give 2, and an empty list gives 0.
				if (i % j > 0) {
					this.activity.sortMode = (1 + i / j);
				} else {
					this.activity.sortMode = (i / j);
				}
			} else {
				this.activity.sortMode = 0;
			}
			// With one page or none, the load-more footer is finished straight away.
			if (this.activity.sortMode <= 1) {
				this.activity.pullDownView.finishLoadMore(true);
			}
			break;
		case 0:
			AppUtils.showToast(this.activity, R.string.network_message, 1);
			this.activity.pullDownView.setNoMoreData(false);
			break;

		case -1:
			AppUtils.showToast(this.activity, "没有数据", 1);
			this.activity.pullDownView.setNoMoreData(false);
			break;

		}
	}
}
