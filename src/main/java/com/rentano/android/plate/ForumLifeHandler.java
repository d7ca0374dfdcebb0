/*
 * Applies the outcome of a forum load to a ForumLifeActivity: code -1 shows the empty layout with
 * a retry click target, and code 12 binds filteredSubForums to the list view. The separate loading
 * view is hidden for every message before the getActivity() null check, so a host with no activity
 * still loses its spinner but gets no other update.
 */
package com.rentano.android.plate;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.views.ForumListAdapter;

class ForumLifeHandler extends Handler {
    final ForumLifeActivity activity;
    private final View loadingView;

    ForumLifeHandler(ForumLifeActivity forumLifeActivity, View forumLifeActivityLoadingView) {
        activity = forumLifeActivity;
        loadingView = forumLifeActivityLoadingView;
    }

    public void handleMessage(Message msg) {
        loadingView.findViewById(R.id.loadwaitid).setVisibility(View.GONE);
        // Returning here keeps toasts and adapters from being built with a null context.
        if (activity.getActivity() == null) {
            return;
        }
        switch (msg.what) {
            case -1:
                activity.dismissLoading();
                AppUtils.showToast(activity.getActivity(), R.string.network_message,
                        Toast.LENGTH_LONG);
                activity.emptyLayout.setVisibility(View.VISIBLE);
                // Each failure attaches a new retry listener, which calls loadForumList through
                // this handler's activity reference and replaces any earlier one.
                activity.emptyView.findViewById(R.id.nodataviewid).setOnClickListener(
                        new ForumLifeRetryListener(this));
                break;
            case 12:
                activity.dismissLoading();
                activity.emptyLayout.setVisibility(View.GONE);
                activity.forumAdapter = new ForumListAdapter(activity.getActivity(),
                        activity.filteredSubForums);
                activity.forumListView.setAdapter(activity.forumAdapter);
                activity.forumListView.setDivider(activity.getResources().getDrawable(
                        R.drawable.list_divider_line));
                break;
        }
    }
}
