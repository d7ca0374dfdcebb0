/*
 * Receives a next-page result. On success, the items of pendingList, not msg.obj, are appended to
 * threadList, and load-more stays enabled while offset exceeds page. On "emp", a null pendingList
 * shows the network toast; otherwise load-more is switched off. Either way, the handler ends by
 * sending 1 to messageHandler.
 */
package com.rentano.android.myself;

import android.os.Handler;
import android.os.Message;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.data.ThreadItem;

class TabTopDynamicLoadMoreHandler extends Handler {


	final TabTopDynamicRefreshListener listener;

	TabTopDynamicLoadMoreHandler(TabTopDynamicRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(final Message msg) {
		if (!"emp".equals(msg.obj.toString()))// 如果没有空
		{
			for (int i = 0; i < this.listener.activity.pendingList.size(); i++) {
				this.listener.activity.threadList.add((ThreadItem) this.listener.activity.pendingList.get(i));
			}
			this.listener.activity.adapter.notifyDataSetChanged();
			// For example, with offset 3, appending page 3 gives 3 <= 3, which disables further
			// loading.
			if(this.listener.activity.offset<=this.listener.activity.page){
				this.listener.activity.pullDownView.setNoMoreData(true);
			}
			else{
				this.listener.activity.pullDownView.setNoMoreData(false);
			}
			this.listener.activity.listView.isLoading = false;
		} else {
			if (this.listener.activity.pendingList == null) {
				AppUtils.showToast(this.listener.activity, R.string.network_message, 1);
			}
			else{
				this.listener.activity.adapter.notifyDataSetChanged();
				this.listener.activity.pullDownView.setNoMoreData(true);
				this.listener.activity.listView.isLoading = false;
			}
		}
		this.listener.activity.messageHandler.sendEmptyMessage(1);
	}
}
