/*
 * Click handler for the comment action on one post-list row. It records the target post's pid, the
 * PostItem itself and its index on ForumPostActivity, then opens the reply input in "w_comment"
 * mode. The position is fixed when the listener is built.
 */
package com.rentano.android.plate;

import android.view.View;

import com.rentano.data.PostItem;

class PostCommentClickListener implements View.OnClickListener {
    final ForumPostActivity.PostAdapter replyHolder;
    private final int position;

    PostCommentClickListener(final ForumPostActivity.PostAdapter replyHolder, final int position) {
        this.replyHolder = replyHolder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        replyHolder.forumActivity.dismissLoadingDialog();

        replyHolder.forumActivity.commentTargetId = replyHolder.forumActivity.postList.get(
                position).getPid();
        replyHolder.forumActivity.selectedPost = replyHolder.forumActivity.postList
                .get(position);
        replyHolder.forumActivity.selectedIndex = position;
        replyHolder.forumActivity.showReplyInput("w_comment");
    }
}
