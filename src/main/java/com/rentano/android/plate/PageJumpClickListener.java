/*
 * Click handler for the first-page label in ForumPostActivity's page-jump dialog. On page 1 it
 * only recolours the label and shows a toast saying this is already the first page. Otherwise it
 * starts a new PostDataTask with "refreshPostInfo", recolours both the first-page and current-page
 * labels, and closes pageDialog.
 */
package com.rentano.android.plate;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rentano.android.R;

class PageJumpClickListener implements View.OnClickListener {
    final ForumPostActivity forumActivity;
    private final TextView firstPageLabel;
    private final View rootView;
    private final TextView currentPageLabel;

    PageJumpClickListener(final ForumPostActivity forumActivity, final TextView firstPageLabel, final View rootView, final TextView currentPageLabel) {
        this.forumActivity = forumActivity;
        this.firstPageLabel = firstPageLabel;
        this.rootView = rootView;
        this.currentPageLabel = currentPageLabel;
    }

    @Override
    public void onClick(View v) {
        // currentPage is static on ForumPostActivity, so this reads one value shared by every
        // instance.
        if (ForumPostActivity.currentPage == 1) {
            firstPageLabel
                    .setTextColor(rootView.getResources().getColor(
                            R.color.page_tv02));
            Toast.makeText(rootView.getContext(), "已经是第一页", 1000).show();
        } else {
            // A new PostDataTask is built each time because an AsyncTask instance can be executed
            // only once; currentTask holds the latest one.
            forumActivity.currentTask = forumActivity.new PostDataTask();
            forumActivity.currentTask.execute(new String[] { "refreshPostInfo" });
            firstPageLabel
                    .setTextColor(rootView.getResources().getColor(
                            R.color.page_tv02));
            currentPageLabel.setTextColor(rootView.getResources().getColor(
                    R.color.page_tv01));
            // cancel() fires pageDialog's cancel listener, if one is set, as it dismisses the
            // dialog.
            forumActivity.pageDialog.cancel();
            forumActivity.pageDialog.dismiss();
        }
    }
};
