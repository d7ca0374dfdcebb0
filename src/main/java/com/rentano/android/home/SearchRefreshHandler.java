/*
 * Applies a refreshed first page of search results on the UI thread. A list obj becomes the new
 * resultList, pageIndex goes back to 1, and a new SearchListAdapter is set on the list view. An
 * "emp" obj keeps the old list and shows the network toast. Either way the refresh ends, and
 * load-more is finished with true when pageIndex is at least pageCount.
 */
package com.rentano.android.home;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.rentano.android.R;
import com.rentano.common.AppUtils;

import java.util.ArrayList;

class SearchRefreshHandler extends Handler {
	final SearchListPullListener owner;

	SearchRefreshHandler(SearchListPullListener activity) {
		this.owner = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!"emp".equals(msg.obj.toString())) {

			this.owner.activity.pageIndex = 1;
			this.owner.activity.resultList = ((ArrayList) msg.obj);
			this.owner.activity.searchAdapter = this.owner.activity.new SearchListAdapter(
					this.owner.activity, this.owner.activity.resultList);
			this.owner.activity.listView.setAdapter(this.owner.activity.searchAdapter);
		} else {
			AppUtils.showToast(this.owner.activity, R.string.network_message,
					Toast.LENGTH_LONG);
		}
		this.owner.activity.pullDownView.finishRefresh(true);
		if (this.owner.activity.pageCount <= this.owner.activity.pageIndex) {
			this.owner.activity.pullDownView.finishLoadMore(true);
		} else {
			this.owner.activity.pullDownView.finishLoadMore(false);
		}
	}
}
