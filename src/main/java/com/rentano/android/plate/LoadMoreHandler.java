/*
 * Applies a load-more result on the UI thread. For an "emp" message, a null cachedFriends is
 * treated as a network failure and shows a toast; otherwise load-more is simply finished. A list
 * message appends cachedFriends to friends, rebuilds the adapter and scrolls to the first new row.
 */
package com.rentano.android.plate;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.rentano.android.R;
import com.rentano.common.AppUtils;

class LoadMoreHandler extends Handler {
	
	final PushAtFriendsPullDownListener handler;

	LoadMoreHandler(PushAtFriendsPullDownListener handler) {
		this.handler = handler;
	}

	@Override
	public void handleMessage(Message msg) {
		if ("emp".equals(msg.obj.toString())) {
			if (handler.activity.cachedFriends == null) {
				AppUtils.showToast(handler.activity, R.string.network_message, Toast.LENGTH_LONG);
				handler.activity.friendsAdapter.notifyDataSetChanged();
				// true is passed once pageNumber reaches the page count; for example, with 3
				// pages, pageNumber 2 passes false and 3 passes true.
				if (handler.activity.loadedCount <= handler.activity.pageNumber) {
					handler.activity.pullDownView.finishLoadMore(true);
				} else {
					handler.activity.pullDownView.finishLoadMore(false);
				}
			} else {
				handler.activity.friendsAdapter.notifyDataSetChanged();
				handler.activity.pullDownView.finishLoadMore(true);
			}
		} else {
			for (int i = 0; i < handler.activity.cachedFriends.size(); i++) {
				handler.activity.friends.add(handler.activity.cachedFriends.get(i));
			}
			if (handler.activity.loadedCount <= handler.activity.pageNumber) {
				handler.activity.pullDownView.finishLoadMore(true);
			} else {
				handler.activity.pullDownView.finishLoadMore(false);
			}
			handler.activity.friendsAdapter = handler.activity.new FriendsAdapter(
					handler.activity, handler.activity.friends);
			handler.activity.friendListView.setAdapter(handler.activity.friendsAdapter);
			// friends.size() minus the batch size is the index of the first appended row; for
			// example, 20 old rows plus 10 new ones selects index 20.
			handler.activity.friendListView.setSelection(handler.activity.friends.size() - handler.activity.cachedFriends.size());
		}
	}
}
