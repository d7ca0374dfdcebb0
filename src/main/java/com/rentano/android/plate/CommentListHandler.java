/*
 * Turns integer message codes into UI updates on a CommentListActivity, running on the thread
 * whose Looper it was created on and reading and writing that activity's fields directly. The what
 * code picks the branch: footer-state changes, error toasts, appending a comment just sent,
 * appending a fetched page, or rebinding the whole list. Whatever posts a code must fill the field
 * that branch reads first, such as commentResult for 17 or moreCommentList for 18.
 */
package com.rentano.android.plate;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.data.CommentItem;
import com.rentano.views.CommentListAdapter;

class CommentListHandler extends Handler {
    /**
     * The handler keeps no state of its own; every branch works on this activity's fields.
     */
    final CommentListActivity activity;

    CommentListHandler(CommentListActivity commentListActivity) {
        activity = commentListActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Hides the footer spinner and switches the footer label to the no-more-to-load text,
            // leaving the list itself untouched.
            case -18:
                activity.loadMoreText.setText(activity.getResources()
                        .getString(R.string.no_more_to_load));
                activity.footerProgress.setVisibility(View.GONE);
                return;
            // Closes the loading indicator and footer spinner, then shows a fixed toast about
            // special characters; the input box keeps its text so it can be edited and resent.
            case -1:
                activity.dismissLoading();
                activity.footerProgress.setVisibility(View.GONE);
                AppUtils.showToast(activity,
                        "抱歉！不支持发送的内容包含特殊字符",
                        Toast.LENGTH_LONG);
                return;
            // Unlike code -1, dismissLoading is not called here; only the footer spinner is hidden
            // before the network-message toast.
            case 11:
                activity.footerProgress.setVisibility(View.GONE);
                AppUtils.showToast(activity, R.string.network_message,
                        Toast.LENGTH_LONG);
                return;
            // Builds the sent comment locally from the activity's user fields and the current
            // input text, so inputText must still hold the sent text when this runs; it is cleared
            // only at the end of this branch.
            case 17:
                activity.dismissLoading();
                AppUtils.showToast(activity, activity.commentResult.getMessage(),
                        Toast.LENGTH_LONG);
                CommentItem commentItem = new CommentItem();
                commentItem.setAuthor(activity.username);
                commentItem.setAuthorId(activity.uid);
                commentItem.setComment(activity.inputText.getText().toString());
                commentItem.setDateline("刚刚");
                commentItem.setFid(activity.forumId);
                commentItem.setTid(activity.topicId);

                // 添加到评论列表的最后
                activity.commentList.add(commentItem);
                // A new adapter is created and set, which rebinds the list view to commentList in
                // place of just notifying the previous adapter.
                activity.commentAdapter = new CommentListAdapter(activity,
                        CommentListActivity.imageLoader, activity.displayOptions,
                        activity.commentList);
                activity.commentListView.setAdapter(activity.commentAdapter);
                activity.commentAdapter.notifyDataSetChanged();
                // Selecting index size() scrolls to the bottom, past the newly appended comment;
                // with 5 comments the call selects position 5.
                activity.commentListView.setSelection(activity.commentList.size());

                activity.inputText.setText("");
                return;
            case 18:
                activity.footerProgress.setVisibility(View.GONE);
                // Appends the fetched page onto commentList in order; that is the list the current
                // adapter wraps, so notifyDataSetChanged is enough to show the new rows.
                for (int i = 0; i < activity.moreCommentList.size(); i++) {
                    activity.commentList.add(activity.moreCommentList.get(i));
                }
                activity.commentAdapter.notifyDataSetChanged();
                // With totalPages 3 and currentPage 2 the footer offers load-more; at currentPage
                // 3 it shows the no-more text. currentPage is not advanced here, so it must
                // already hold the new value.
                if (activity.totalPages > activity.currentPage) {
                    activity.loadMoreText.setText(activity.getResources().getString(
                            R.string.load_more));
                } else {
                    activity.loadMoreText.setText(activity.getResources()
                            .getString(R.string.no_more_to_load));
                }
                activity.footerProgress.setVisibility(View.GONE);
                return;
            // Rebinds a fresh adapter over commentList, which must already hold the loaded
            // comments, then sets the footer label by the same page comparison as code 18.
            case 19:
                activity.footerProgress.setVisibility(View.GONE);
                activity.commentAdapter = new CommentListAdapter(activity,
                        CommentListActivity.imageLoader, activity.displayOptions,
                        activity.commentList);
                activity.commentListView.setAdapter(activity.commentAdapter);
                activity.commentAdapter.notifyDataSetChanged();
                if (activity.totalPages > activity.currentPage) {
                    activity.loadMoreText.setText(activity.getResources().getString(
                            R.string.load_more));
                } else {
                    activity.loadMoreText.setText(activity.getResources()
                            .getString(R.string.no_more_to_load));
                }
                return;
            default:
        }
    }
}
