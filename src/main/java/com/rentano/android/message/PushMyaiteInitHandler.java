/*
 * Applies the first page of the list on the UI thread once a background load posts its result. A
 * message whose object reads "emp" means nothing usable came back: with no items yet it shows a
 * network toast and the empty view, otherwise it keeps the current list and closes load-more. Any
 * other object becomes the new list.
 */
package com.rentano.android.message;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rentano.android.R;
import com.rentano.common.AppUtils;

import java.util.ArrayList;

class PushMyaiteInitHandler extends Handler {

	final PushMyaiteActivity activity;

	PushMyaiteInitHandler(PushMyaiteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if ("emp".equals(msg.obj.toString())) {
			activity.pullDownView.setNoMoreData(false);
			if (activity.items == null) {
				AppUtils.showToast(activity, R.string.network_message, 1);
				activity.emptyView.setVisibility(View.VISIBLE);
			} else {
				activity.pullDownView.setNoMoreData(true);
				activity.emptyView.setVisibility(View.GONE);
			}
		} else {

			activity.emptyView.setVisibility(View.GONE);
			// Replaces the static list the adapter reads, so notifyDataSetChanged must follow for
			// the list view to redraw.
			PushMyaiteActivity.aiteList = (ArrayList) msg.obj;
			PushMyaiteActivity.adapter.notifyDataSetChanged();
			activity.pullDownView.setNoMoreData(false);
			// One page or fewer, zero included, leaves nothing to fetch, so load-more is closed.
			if (activity.totalPages <= 1) {
				activity.pullDownView.setNoMoreData(true);
			}
		}
	}

}
