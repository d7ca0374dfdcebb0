/*
 * Connects the pull-to-refresh view to ForumPostActivity. Pulling down clears the static
 * imageCache and starts a PostDataTask; pulling up passes a new PostLoadHandler to
 * loadPostsInThread.
 */
package com.rentano.android.plate;

import com.rentano.views.PushPullUpview;

class PostRefreshListener implements PushPullUpview.OnRefreshListener {
    final ForumPostActivity forumActivity;

    PostRefreshListener(final ForumPostActivity forumActivity) {
        this.forumActivity = forumActivity;
    }

    @Override
    public void onRefresh() {
        if (ForumPostActivity.imageCache != null) {
            ForumPostActivity.imageCache.clear();
        }

        // Page 1 or pageLoadMode 0 reloads with "refreshPostInfo", clears isLandlordOnly and sets
        // the mode to 0. Mode 1 above page 1 runs "lodingUpPage" instead: mode 1 on page 3 runs
        // it, while mode 1 on page 1 refreshes.
        if (ForumPostActivity.currentPage == 1 || forumActivity.pageLoadMode == 0) {
            forumActivity.isLandlordOnly = false;
            forumActivity.currentTask = forumActivity.new PostDataTask();
            forumActivity.currentTask.execute(new String[] { "refreshPostInfo" });
            forumActivity.pageLoadMode = 0;
        } else if (forumActivity.pageLoadMode == 1 && ForumPostActivity.currentPage > 1) { // 向上浏览分页

            forumActivity.currentTask = forumActivity.new PostDataTask();
            forumActivity.currentTask.execute(new String[] { "lodingUpPage" });
        } else {
            forumActivity.isLandlordOnly = false;
            forumActivity.currentTask = forumActivity.new PostDataTask();
            forumActivity.currentTask.execute(new String[] { "refreshPostInfo" });

            forumActivity.pageLoadMode = 0;
        }
    }

    @Override
    public void onLoadMore() {
        forumActivity.loadPostsInThread(new PostLoadHandler(this));
    }
}
