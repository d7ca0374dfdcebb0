/*
 * Click handler for one post-list row's author. It reads that post's author id, name and face
 * value from postList at the stored position and passes them to ForumPostActivity.openUserHome.
 * The position must still match postList when the click happens.
 */
package com.rentano.android.plate;

import android.view.View;

import com.rentano.data.PostItem;

class ReplyAuthorClickListener implements View.OnClickListener {
    final ForumPostActivity.PostAdapter replyHolder;
    private final int position;

    ReplyAuthorClickListener(final ForumPostActivity.PostAdapter replyHolder, final int position) {
        this.replyHolder = replyHolder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        replyHolder.forumActivity.openUserHome(
                replyHolder.forumActivity.postList
                        .get(
                                position)
                        .getAuthorId(),
                replyHolder.forumActivity.postList.get(
                        position).getAuthor(),
                replyHolder.forumActivity.postList.get(
                        position).getAuthorFace());
    }
}
