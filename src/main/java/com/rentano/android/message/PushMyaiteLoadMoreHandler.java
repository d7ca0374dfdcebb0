/*
 * Merges a next-page result into the shared list on the UI thread. On a message other than "emp"
 * it copies every entry of the activity's loadedList, not the message object, onto the static
 * list. On "emp" it shows a network toast if loadedList is null, else it closes load-more.
 */
package com.rentano.android.message;

import android.os.Handler;
import android.os.Message;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.data.ForumPostItem;

class PushMyaiteLoadMoreHandler extends Handler {

	final PushMyaiteListener listener;

	PushMyaiteLoadMoreHandler(PushMyaiteListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		if ("emp".equals(msg.obj.toString())) {
			if (listener.activity.loadedList == null) {
				AppUtils.showToast(listener.activity, R.string.network_message,
						1);
			} else {
				PushMyaiteActivity.adapter.notifyDataSetChanged();
				listener.activity.pullDownView.setNoMoreData(true);
			}
		} else {
			for (int i = 0; i < listener.activity.loadedList.size(); i++) {
				PushMyaiteActivity.aiteList
						.add((ForumPostItem) listener.activity.loadedList
								.get(i));
			}
			PushMyaiteActivity.adapter.notifyDataSetChanged();
		}
		// Load-more stays open only while pageIndex is below totalPages: totalPages 3 with
		// pageIndex 3 closes it, and pageIndex 2 leaves it open.
		if (listener.activity.totalPages <= listener.activity.pageIndex) {
			listener.activity.pullDownView.setNoMoreData(true);
		} else {
			listener.activity.pullDownView.setNoMoreData(false);
		}
	}

}
