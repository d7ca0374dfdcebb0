/*
 * Click handler that opens CommentListActivity for one post-list row. It passes the whole item at
 * the stored position as the "userReplyListDatas" extra and keeps the Intent in the activity's
 * intent field.
 */
package com.rentano.android.plate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

class ReplyCommentListener implements View.OnClickListener {
    final ForumPostActivity.PostAdapter replyHolder;
    private final int position;

    ReplyCommentListener(final ForumPostActivity.PostAdapter replyHolder, final int position) {
        this.replyHolder = replyHolder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        replyHolder.forumActivity.intent = new Intent(
                replyHolder.forumActivity,
                CommentListActivity.class);
        Bundle bundle = new Bundle();
        // The cast requires the postList item to implement Serializable; otherwise it throws
        // ClassCastException.
        bundle.putSerializable("userReplyListDatas",
                (Serializable) replyHolder.forumActivity.postList.get(position));
        replyHolder.forumActivity.intent.putExtras(bundle);
        replyHolder.forumActivity.startActivity(replyHolder.forumActivity.intent);
    }
}
