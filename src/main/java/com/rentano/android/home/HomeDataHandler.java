/*
 * Applies the result of a first-page home list load on the UI thread. A message whose obj is the
 * string "emp" only shows the network toast. Any other obj becomes the new hotList, resets
 * pageIndex to 1, and refreshes the adapter and the saved expiry time. Both paths end the refresh
 * and then set the load-more state.
 */
package com.rentano.android.home;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.rentano.android.R;
import com.rentano.common.AppUtils;

import java.util.ArrayList;

class HomeDataHandler extends Handler {
	final HomeActivity homeActivity;

	HomeDataHandler(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	@Override
	public void handleMessage(Message msg) {

		if (!"emp".equals(msg.obj.toString())) {
			this.homeActivity.pageIndex = 1;
			this.homeActivity.hotList = new ArrayList();
			this.homeActivity.hotList = ((ArrayList) msg.obj);
			this.homeActivity.hotAdapter.notifyDataSetChanged();

			this.homeActivity.mPullDownView.finishRefresh(true);
			this.homeActivity.saveExpireTime(
					this.homeActivity.refTime,
					this.homeActivity.refreshIntervalSeconds);
		} else {
			AppUtils.showToast(homeActivity, R.string.network_message,
					Toast.LENGTH_LONG);
			this.homeActivity.mPullDownView.finishRefresh(true);
		}

		// loadOffset holds the page count set by HomeInitLoader. With 1 page and pageIndex 1,
		// load-more is finished with true; with 3 pages it gets false.
		if (this.homeActivity.loadOffset <= this.homeActivity.pageIndex) {
			this.homeActivity.mPullDownView.finishLoadMore(true);
		} else {
			this.homeActivity.mPullDownView.finishLoadMore(false);
		}
	}
}
