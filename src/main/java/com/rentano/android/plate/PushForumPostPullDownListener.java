/*
 * Routes the post list's pull gestures to loading. A refresh reloads from firstPage through
 * loadInitialAsync when the screen was opened at a post position; otherwise it runs a fresh
 * ThreadLoadTask with "refreshPostInfo". Load-more resets currentPage to startPage before calling
 * loadMoreAsync.
 */
package com.rentano.android.plate;

import com.rentano.views.PushPullDownview;

class PushForumPostPullDownListener implements PushPullDownview.RefreshListener {
	
	final PushForumPostActivity activity;

	PushForumPostPullDownListener(PushForumPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (activity.positionArg != null
				&& !activity.positionArg.equals("")) {
			activity.currentPage = activity.firstPage;
			activity.loadInitialAsync(new PostPageHandler(this));
		} else {
			activity.isFiltered = false;
			activity.loadTask = activity.new ThreadLoadTask();
			activity.loadTask.execute(new String[] { "refreshPostInfo" });
		}
	}

	@Override
	public void onLoadMore() {
		activity.currentPage = activity.startPage;
		activity
				.loadMoreAsync(new PostListLoadHandler(this));
	}

}
