/*
 * Applies first-page search results on the UI thread. Code 13 builds a new SearchListAdapter over
 * resultList, recomputes pageCount as SearchListLoader does, and finishes load-more when there is
 * at most one page. Code 0 shows the network toast, and -1 shows a no-data toast and closes
 * load-more.
 */
package com.rentano.android.home;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.data.ThreadItem;

/**
 * 主线刷新界面数据
 */
class SearchListMessageHandler extends Handler {
	final HomeSearchListActivity activity;

	SearchListMessageHandler(HomeSearchListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 13: // 绑定Adapter
			this.activity.searchAdapter = this.activity.new SearchListAdapter(
					this.activity, this.activity.resultList);
			this.activity.listView.setDivider(this.activity.getResources()
					.getDrawable(R.drawable.list_divider_line));
			this.activity.listView.setAdapter(this.activity.searchAdapter);

			// 初始化加载完成
			this.activity.pullDownView.setNoMoreData(false);
			// pageCount drops to 0 for a null or empty list, which also passes the one-page test
			// below. For example, 18 results at 20 per page give 0 plus 1, so 1 page.
			if ((this.activity.resultList != null)
					&& (this.activity.resultList.size() > 0)) {
				int totalCount = Integer.parseInt(((ThreadItem) this.activity.resultList
						.get(0)).getCount());
				int pageSize = Integer.parseInt(((ThreadItem) this.activity.resultList
						.get(0)).getPageNum());
				this.activity.pageCount = (totalCount / pageSize);
				if (totalCount % pageSize > 0) {
					this.activity.pageCount += 1;
				}
			} else {
				this.activity.pageCount = 0;
			}

			if (this.activity.pageCount <= 1) {
				this.activity.pullDownView.finishLoadMore(true);
			}
			break;
		case 0:
			AppUtils.showToast(this.activity, R.string.network_message,
					Toast.LENGTH_LONG);
			break;
		case -1:
			AppUtils.showToast(activity, "没有数据", Toast.LENGTH_LONG);
			this.activity.pullDownView.setNoMoreData(true);
			this.activity.pullDownView.finishLoadMore(true);
			break;
		}
	}
}
