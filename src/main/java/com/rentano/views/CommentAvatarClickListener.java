/*
 * Click handler for a comment's avatar. It looks up the comment at the stored position in the
 * adapter's list and opens that author's home page through the adapter's openUserHome.
 */
package com.rentano.views;

import android.view.View;

import com.rentano.common.AppUtils;
import com.rentano.data.CommentItem;

class CommentAvatarClickListener implements View.OnClickListener {

    private final int position;
    final CommentListAdapter adapter;

    CommentAvatarClickListener(CommentListAdapter commentlistadapter, int i) {
        adapter = commentlistadapter;
        position = i;
    }

    public void onClick(View view)
    {
       // The position is resolved when the click happens, so the adapter's list must still hold a
       // CommentItem at that index.
       adapter.openUserHome(((CommentItem)adapter.comments.get(position)).getAuthorId()
               , ((CommentItem)adapter.comments.get(position)).getAuthor()            
               , AppUtils.getAvatarUrl(((CommentItem)adapter.comments.get(position)).getAuthorId(), 3));
    }
}
