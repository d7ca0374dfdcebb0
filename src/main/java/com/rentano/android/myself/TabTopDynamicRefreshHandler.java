/*
 * Receives a header-refresh result. A list resets page to 1, replaces threadList and ends the
 * refresh; for type "thread" it also brings the list back in place of the empty view. "emp" ends
 * the refresh, with a network toast when threadCache is null. Afterwards, load-more is enabled
 * only while offset exceeds page, and 0 is sent to messageHandler.
 */
package com.rentano.android.myself;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.data.ThreadItem;

import java.util.ArrayList;

class TabTopDynamicRefreshHandler extends Handler {

	final TabTopDynamicRefreshListener listener;

	TabTopDynamicRefreshHandler(TabTopDynamicRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(final Message msg) {
		if (!"emp".equals(msg.obj.toString()))// 如果没有空
		{
			// page is reset before the offset check at the end. For example, a fresh first page
			// with offset 2 gives 2 > 1, so load-more stays enabled.
			this.listener.activity.page = 1;
			this.listener.activity.threadList = (ArrayList<ThreadItem>) msg.obj;
			this.listener.activity.adapter.notifyDataSetChanged();
			this.listener.activity.pullDownView.finishRefresh(true);
			if ((this.listener.activity.threadList != null) && (this.listener.activity.threadList.size() > 0)) {
				if ((this.listener.activity.type != null) && this.listener.activity.type.equals("thread")) {
					this.listener.activity.pullDownView.setVisibility(View.VISIBLE);
					this.listener.activity.noFavLayout.setVisibility(View.GONE);
				}
			}

			this.listener.activity.listView.isLoading = false;
		} else {
			if (this.listener.activity.threadCache == null) {
				AppUtils.showToast(this.listener.activity, R.string.network_message, 1);
			}
			this.listener.activity.pullDownView.finishRefresh(true);
		}
		if (this.listener.activity.offset <= this.listener.activity.page) {
			this.listener.activity.pullDownView.setNoMoreData(true);
		} else {
			this.listener.activity.pullDownView.setNoMoreData(false);
		}
		this.listener.activity.messageHandler.sendEmptyMessage(0);
	}
}
