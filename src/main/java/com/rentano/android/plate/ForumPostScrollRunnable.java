/*
 * Scrolls the post list to its end by selecting position getCount(), read at the moment the
 * runnable runs.
 */
package com.rentano.android.plate;

class ForumPostScrollRunnable implements Runnable {
    final ForumPostHandler handler;

    ForumPostScrollRunnable(ForumPostHandler forumPostHandler) {
        handler = forumPostHandler;
    }

    public void run() {
        handler.activity.postListView.setSelection(handler.activity.postListView.getCount());
    }
}
