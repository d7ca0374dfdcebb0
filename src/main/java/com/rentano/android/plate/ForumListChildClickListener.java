/*
 * Holds a ForumGroupAdapter reference for a click listener whose onClick body is empty, so the
 * clicks it receives change nothing.
 */
package com.rentano.android.plate;

import android.view.View;

class ForumListChildClickListener implements View.OnClickListener {
    final ForumListActivity.ForumGroupAdapter adapter;

    ForumListChildClickListener(ForumListActivity.ForumGroupAdapter forumGroupAdapter) {
        adapter = forumGroupAdapter;
    }

    public void onClick(View view) {
    }
}
