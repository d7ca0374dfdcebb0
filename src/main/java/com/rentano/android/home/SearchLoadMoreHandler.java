/*
 * Applies a load-more result on the UI thread. For any message other than "emp" it appends the
 * items of activity.moreList to resultList and refreshes the adapter. For "emp" it shows the
 * network toast when moreList is null. Load-more is then finished with true once pageIndex has
 * reached pageCount, and with false otherwise.
 */
package com.rentano.android.home;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.data.ThreadItem;

class SearchLoadMoreHandler extends Handler {
	final SearchListPullListener owner;

	SearchLoadMoreHandler(SearchListPullListener activity) {
		this.owner = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!"emp".equals(msg.obj.toString())) {
			for (int i = 0; i < this.owner.activity.moreList.size(); i++) {
				this.owner.activity.resultList
						.add((ThreadItem) this.owner.activity.moreList.get(i));
			}
			this.owner.activity.searchAdapter.notifyDataSetChanged();
		} else {
			if (this.owner.activity.moreList == null) {
				AppUtils.showToast(this.owner.activity, R.string.network_message,
						Toast.LENGTH_LONG);
			} else {
				this.owner.activity.searchAdapter.notifyDataSetChanged();
				this.owner.activity.pullDownView.finishLoadMore(true);
			}
		}

		if (this.owner.activity.pageCount <= this.owner.activity.pageIndex) {
			this.owner.activity.pullDownView.finishLoadMore(true);
		} else {
			this.owner.activity.pullDownView.finishLoadMore(false);
		}
	}
}
