/*
 * Click handler for a last-page control. If the static currentPage already equals totalPages, it
 * colors endLabel and shows a toast. Otherwise it sets currentPage to totalPages, starts a
 * PostDataTask with the "onLoadPage" argument, and recolors jumpLabel and endLabel. The task runs
 * asynchronously, so the labels change before any page data arrives; pageRoot supplies the
 * resources and context.
 */
package com.rentano.android.plate;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rentano.android.R;

class ForumPostLastPageListener implements View.OnClickListener {
    final ForumPostActivity activity;
    private final TextView endLabel;
    private final TextView jumpLabel;
    private final View pageRoot;

    ForumPostLastPageListener(ForumPostActivity forumPostActivity, TextView aTextView, View view, TextView aJumpTextView) {
        activity = forumPostActivity;
        endLabel = aTextView;
        pageRoot = view;
        jumpLabel = aJumpTextView;
    }

    public void onClick(View view) {
        // Only exact equality counts as already on the last page; any other value, larger ones
        // included, triggers a load.
        if (ForumPostActivity.currentPage == activity.totalPages) {
            endLabel.setTextColor(pageRoot.getResources().getColor(
                    R.color.page_tv02));
            Toast.makeText(pageRoot.getContext(),
                    "已经是最后一页", 1000).show();
            return;
        } else {
            ForumPostActivity.currentPage = activity.totalPages;
            activity.currentTask = activity.new PostDataTask();
            activity.currentTask.execute(new String[] { "onLoadPage" });
            jumpLabel.setTextColor(pageRoot.getResources().getColor(
                    R.color.page_tv01));
            endLabel.setTextColor(pageRoot.getResources().getColor(
                    R.color.page_tv02));
        }
    }
}
