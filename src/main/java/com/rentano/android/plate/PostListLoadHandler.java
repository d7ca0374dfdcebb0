/*
 * Main-thread handler for PageLoaderTask's results when loading more posts. On success it appends
 * the fetched page's replies to the activity's posts. In both outcomes it refreshes the list and
 * sets the no-more-data flag.
 */
package com.rentano.android.plate;

import android.os.Handler;
import android.os.Message;

class PostListLoadHandler extends Handler {
final PushForumPostPullDownListener owner;

	PostListLoadHandler(PushForumPostPullDownListener owner) {
		this.owner = owner;
	}

    @Override
    public void handleMessage(Message message) {

		// The replies are read from activity.nextPage, not from message.obj, which only has to be
		// non-null here.
		if (!"emp".equals(message.obj.toString())) {
			for (int i = 0; i < owner.activity.nextPage.getReplyList().size(); i++) {
				owner.activity.posts.add(owner.activity.nextPage.getReplyList().get(i));
			}
			owner.activity.postAdapter.notifyDataSetChanged();
			// startPage records the last page appended.
			owner.activity.startPage = owner.activity.currentPage;
			// There is no more data once currentPage reaches totalPages, for example page 3 of 3.
			if (owner.activity.totalPages <= owner.activity.currentPage) {
				owner.activity.pullDownView.setNoMoreData(true);
			} else {
				owner.activity.pullDownView.setNoMoreData(false);
			}
		} else {
			com.rentano.common.AppUtils.showToast(owner.activity, "通信失败,请检查网络!", 1);
			owner.activity.postAdapter.notifyDataSetChanged();
			if (owner.activity.totalPages <= owner.activity.currentPage) {
				owner.activity.pullDownView.setNoMoreData(true);
			} else {
				owner.activity.pullDownView.setNoMoreData(false);
			}
		}
    }
}
