/*
 * Receives a first-page result, either a thread list or the marker "emp". A list replaces
 * threadList, refreshes the adapter and ends the loading state. "emp" arriving with no cached data
 * shows the empty-favourites view for type "thread", adding a network toast when the cache is
 * null.
 */
package com.rentano.android.myself;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.data.ThreadItem;

import java.util.ArrayList;

class TabTopDynamicListHandler extends Handler {

	final TabTopDynamicActivity activity;

	TabTopDynamicListHandler(TabTopDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		// A list's toString() is never "emp" (a list holding "emp" prints as "[emp]"), so only the
		// marker string takes the else branch.
		if (!"emp".equals(msg.obj.toString()))// 如果没有空
		{
			this.activity.threadList = (ArrayList<ThreadItem>) msg.obj;
			this.activity.adapter.notifyDataSetChanged();
			this.activity.pullDownView.setNoMoreData(false);
			// offset holds the page count, so 0 or 1 pages means nothing more to load.
			if (this.activity.offset <= 1) {
				this.activity.pullDownView.setNoMoreData(true);
			}
			this.activity.listView.isLoading = false;
		} else {
			if(this.activity.threadCache==null||this.activity.threadCache.size()==0){
					if ((this.activity.type != null) && this.activity.type.equals("thread")) {
						this.activity.pullDownView.setVisibility(View.GONE);
						this.activity.noFavLayout.setVisibility(View.VISIBLE);
					}
					if (this.activity.threadCache == null) {
						AppUtils.showToast(this.activity, R.string.network_message, 1);
					}
				
			}

			this.activity.pullDownView.setNoMoreData(false);
		}
	}
}
