package com.rentano.android.plate;

import android.content.Intent;
import android.view.View;

import com.rentano.data.SubForum;

/**
 * Opens the thread list of one sub-forum, passing its name as the "list_title" extra and its id as
 * the "fid" extra.
 */
class ForumListThreadClickListener implements View.OnClickListener {
    final ForumListActivity.ForumGroupAdapter adapter;
    private final SubForum thread;

    ForumListThreadClickListener(ForumListActivity.ForumGroupAdapter forumGroupAdapter, SubForum aThread) {
        adapter = forumGroupAdapter;
        thread = aThread;
    }

    public void onClick(View view) {
        // Starts the activity from the adapter's context, so that context must be able to launch
        // activities.
        Intent intent = new Intent(adapter.context, com.rentano.android.plate.ForumThreadListActivity.class);
        intent.putExtra("list_title", thread.getName());
        intent.putExtra("fid", thread.getFid());
        adapter.context.startActivity(intent);
    }
}
