package com.rentano.android.plate;

import android.view.View;

/**
 * Calls initDisplay on click, the same as ForumListRefreshListener.
 */
class ForumListLoadListener implements View.OnClickListener {
    final ForumListActivity activity;

    ForumListLoadListener(ForumListActivity forumListActivity) {
        activity = forumListActivity;
    }

    public void onClick(View view) {
        activity.initDisplay();
    }
}
