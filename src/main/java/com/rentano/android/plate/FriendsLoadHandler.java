/*
 * Runs on the UI thread with the result of the first friends load and sets up the list screen from
 * it. A null list means the request failed: it shows the no-data view and a network toast. An
 * empty list shows the empty view. Otherwise the page count is derived, the list is saved to
 * preferences, and a fresh adapter is attached in both non-null cases.
 */
package com.rentano.android.plate;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.data.FriendItem;

import java.util.ArrayList;

class FriendsLoadHandler extends Handler {
	
	final PushAtFriendsHandler handler;

	FriendsLoadHandler(PushAtFriendsHandler handler) {
		this.handler = handler;
	}

	public void handleMessage(Message msg) {
		handler.activity.dismissProgress();
		handler.activity.friends = (ArrayList<FriendItem>) msg.obj;
		handler.activity.pullDownView.setNoMoreData(false);
		if (handler.activity.friends == null) {
			AppUtils.showToast(handler.activity, R.string.network_message,
					Toast.LENGTH_LONG);
			handler.activity.noDataLayout.setVisibility(View.VISIBLE);
			handler.activity.listFrame.setVisibility(View.GONE);
		} else {
			handler.activity.noDataLayout.setVisibility(View.GONE);
			if (handler.activity.friends.size() > 0) {
				handler.activity.listFrame.setVisibility(View.VISIBLE);
				handler.activity.emptyFrame.setVisibility(View.GONE);
				// The page count is the ceiling of total / page size, read from the first item;
				// for example, total 23 with page size 10 gives 2 + 1 = 3.
				int totalCount = Integer
						.parseInt(handler.activity.friends.get(0).getMaxFriendNum());
				int pageSize = Integer
						.parseInt(handler.activity.friends.get(0).getSingleNum());
				handler.activity.loadedCount = totalCount / pageSize;
				if (totalCount % pageSize > 0) {
					handler.activity.loadedCount = handler.activity.loadedCount + 1;
				}
				// With one page or fewer there is nothing further to fetch, so load-more is
				// finished with true.
				if (handler.activity.loadedCount <= 1) {
					handler.activity.pullDownView.finishLoadMore(true);
				}
				handler.activity.saveFriendsToPrefs();
			} else {
				handler.activity.emptyFrame.setVisibility(View.VISIBLE);
				handler.activity.listFrame.setVisibility(View.GONE);
			}
			handler.activity.friendsAdapter = handler.activity.new FriendsAdapter(
					handler.activity, handler.activity.friends);
			handler.activity.friendListView.setAdapter(handler.activity.friendsAdapter);
		}
	}
}
