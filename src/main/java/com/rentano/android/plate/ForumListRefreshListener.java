package com.rentano.android.plate;

import android.view.View;

/**
 * Calls initDisplay on click and changes nothing else.
 */
class ForumListRefreshListener implements View.OnClickListener {
    final ForumListActivity activity;

    ForumListRefreshListener(ForumListActivity forumListActivity) {
        activity = forumListActivity;
    }

    public void onClick(View view) {
        activity.initDisplay();
    }
}
