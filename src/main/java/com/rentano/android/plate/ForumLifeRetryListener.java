/*
 * Click listener for the empty-state view that reloads the forum list through the activity held by
 * a ForumLifeHandler.
 */
package com.rentano.android.plate;

import android.view.View;

class ForumLifeRetryListener implements View.OnClickListener {
    final ForumLifeHandler handler;

    ForumLifeRetryListener(ForumLifeHandler forumLifeHandler) {
        handler = forumLifeHandler;
    }

    public void onClick(View view) {
        handler.activity.loadForumList();
    }
}
