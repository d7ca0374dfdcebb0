/*
 * Click listener that starts a fresh sub-forum load by calling loadForumList on the
 * ForumLifeActivity it was given.
 */
package com.rentano.android.plate;

import android.view.View;

class ForumLifeReloadListener implements View.OnClickListener {
    final ForumLifeActivity activity;

    ForumLifeReloadListener(ForumLifeActivity forumLifeActivity) {
        activity = forumLifeActivity;
    }

    public void onClick(View view) {
        activity.loadForumList();
    }
}
