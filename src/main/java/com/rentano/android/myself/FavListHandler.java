/*
 * Receives the result of the first-page load on the main thread. A list in msg.obj becomes
 * favList, and the footer's more state then follows offset. "emp" shows the empty layout for the
 * current type, but only when nothing is listed yet.
 */
package com.rentano.android.myself;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.data.ThreadItem;

import java.util.ArrayList;

class FavListHandler extends Handler {
	final TabTopFavActivity activity;

	FavListHandler(final TabTopFavActivity favActivity) {
		this.activity = favActivity;
	}

	@Override
	public void handleMessage(final Message msg) {
		// 成功获取到数据
		if (!"emp".equals(msg.obj.toString())) {
			// 把帖子列表数据赋值给favList
			this.activity.favList = (ArrayList<ThreadItem>) msg.obj;
			// 刷新列表
			this.activity.adapter.notifyDataSetChanged();
			// 改变FooterView的状态为更多
			this.activity.pullDownView.setNoMoreData(false);
			// FavFirstPageLoader sets offset before it sends the message. With 0 or 1 pages there
			// is nothing beyond this one.
			if (this.activity.offset <= 1) {
			  // 只有一页数据时,不显示"更多"按钮
			  this.activity.pullDownView.setNoMoreData(true);
			}
			// 重置布尔变量为初始值
			this.activity.listView.isLoading = false;
		}

		// 返回数据出现异常
		else {
			// If earlier data is still listed, an error leaves that data on screen instead of
			// switching to the empty layout.
			if (this.activity.favList == null 
					|| this.activity.favList.size() == 0) {
			  if(this.activity.type != null && this.activity.type.equals("thread")){
				this.activity.pullDownView.setVisibility(View.GONE);
				this.activity.noPostLayout.setVisibility(View.VISIBLE);
				if(this.activity.isOther) {
					this.activity.goPostButton.setVisibility(View.GONE);
				}
			  }else if(this.activity.type != null && this.activity.type.equals("reply")){
				this.activity.pullDownView.setVisibility(View.GONE);
				this.activity.noDataLayout.setVisibility(View.VISIBLE);
			  }
			  // A null cacheList is treated as a network failure. An empty but non-null list shows
			  // only the empty layout, with no toast.
			  if (this.activity.cacheList == null) {
				// 网络错误
				AppUtils.showToast(this.activity, R.string.network_message, 1);
			  }
			}
			// 改变FooterView的状态为更多
			this.activity.pullDownView.setNoMoreData(false);
		}
	}
}
