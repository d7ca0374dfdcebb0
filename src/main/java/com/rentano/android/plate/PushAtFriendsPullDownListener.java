/*
 * Connects the friend list's pull gestures to loading. When online, a refresh sends what code 2 to
 * the activity's static messageHandler. When offline, it ends the refresh, sets load-more from
 * pageNumber against the page count, and shows a network toast. Load-more starts the next-page
 * fetch with a LoadMoreHandler to receive the result.
 */
package com.rentano.android.plate;

import android.os.Message;
import android.widget.Toast;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.views.PullDownView;

class PushAtFriendsPullDownListener implements PullDownView.PullDownListener {

	final PushAtFriendsActivity activity;

	PushAtFriendsPullDownListener(PushAtFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (AppUtils.isNetworkAvailable(activity)) {
			Message msg = Message.obtain();
			msg.what = 2;
			PushAtFriendsActivity.messageHandler
					.sendMessage(msg);
		} else {
			activity.friendsAdapter.notifyDataSetChanged();
			activity.pullDownView.finishRefresh(true);
			if (activity.loadedCount <= activity.pageNumber) {
				activity.pullDownView.finishLoadMore(true);
			} else {
				activity.pullDownView.finishLoadMore(false);
			}
			AppUtils.showToast(activity, R.string.network_message,
					Toast.LENGTH_LONG);
		}
	}

	@Override
	public void onLoadMore() {
		activity.startRefresh(new LoadMoreHandler(this));
	}

}
