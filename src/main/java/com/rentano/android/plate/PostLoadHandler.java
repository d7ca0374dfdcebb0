/*
 * Handles the message for a load-more request that PostRefreshListener.onLoadMore passes to
 * loadPostsInThread. An obj equal to "emp" counts as a failed load and only shows a network-error
 * toast. Any other obj means pageInfo already holds the new page, and its replies are appended to
 * postList. Both paths refresh postAdapter and end the pull-up load.
 */
package com.rentano.android.plate;

import android.os.Handler;
import android.os.Message;

import com.rentano.common.AppUtils;
import com.rentano.data.PostItem;

class PostLoadHandler extends Handler {
    final PostRefreshListener refreshListener;

    PostLoadHandler(final PostRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be non-null because toString() is called on it. Its content is only
        // compared with "emp" and never read as data.
        if ("emp".equals(msg.obj.toString())) {
            AppUtils.showToast(
                    refreshListener.forumActivity,
                    "通信失败,请检查网络!",
                    1);
            refreshListener.forumActivity.postAdapter.notifyDataSetChanged();

            // 若當前頁等於總頁數時
            if (refreshListener.forumActivity.totalPages <= ForumPostActivity.currentPage) {
                // true is passed once currentPage has reached totalPages, such as page 5 of 5;
                // false is passed while pages remain, such as page 3 of 5.
                refreshListener.forumActivity.pullView.finishLoadMore(
                        true);
            } else {
                refreshListener.forumActivity.pullView.finishLoadMore(false);
            }
        } else {

            // Replies are appended, not replaced, so earlier pages stay above the new ones in the
            // list.
            for (int i = 0; i < refreshListener.forumActivity.pageInfo.getReplyList()
                    .size(); i++) {
                refreshListener.forumActivity.postList
                        .add(refreshListener.forumActivity.pageInfo.getReplyList().get(i));
            }

            refreshListener.forumActivity.postAdapter.notifyDataSetChanged();

            // 若當前頁等於總頁數時
            if (refreshListener.forumActivity.totalPages <= ForumPostActivity.currentPage) {
                refreshListener.forumActivity.pullView.finishLoadMore(
                        true);
            } else {
                refreshListener.forumActivity.pullView.finishLoadMore(false);
            }

        }
    };
}
