/*
 * Applies a pull-to-refresh result on the UI thread. A message other than "emp" replaces the
 * shared list and resets pageIndex to 1, while "emp" only warns when there are no items. Either
 * way the refresh indicator ends, and load-more opens only if totalPages exceeds pageIndex.
 */
package com.rentano.android.message;

import android.os.Handler;
import android.os.Message;

import com.rentano.android.R;
import com.rentano.common.AppUtils;

import java.util.ArrayList;

class PushMyaiteRefreshHandler extends Handler {

	final PushMyaiteListener listener;

	PushMyaiteRefreshHandler(PushMyaiteListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		if ("emp".equals(msg.obj.toString())) {
			if (listener.activity.items == null)
				AppUtils.showToast(listener.activity, R.string.network_message,
						1);
		} else {
			// Reset because the list now holds only the first page again.
			listener.activity.pageIndex = 1;
			PushMyaiteActivity.aiteList = (ArrayList) msg.obj;
			PushMyaiteActivity.adapter.notifyDataSetChanged();

		}
		listener.activity.pullDownView.finishRefresh(true);
		if (listener.activity.totalPages <= listener.activity.pageIndex) {
			listener.activity.pullDownView.setNoMoreData(true);
		} else {
			listener.activity.pullDownView.setNoMoreData(false);
		}
	}

}
