package com.rentano.android.plate;

import android.view.View;

/**
 * Retry click from the no-data view; reloads the forum list.
 */
class ForumListRetryListener implements View.OnClickListener {
    final ForumListHandler handler;

    ForumListRetryListener(ForumListHandler forumListHandler) {
        handler = forumListHandler;
    }

    public void onClick(View view) {
        handler.activity.loadForumList();
    }
}
