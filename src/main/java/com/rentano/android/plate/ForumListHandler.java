/*
 * Handles the results of a forum-list load for a ForumListActivity. A failure shows a toast and an
 * empty view whose click retries loadForumList. A success binds activity.forums to an
 * ExpandableListView with every group expanded, then mirrors the whole group and sub-forum tree
 * into the private "forumlist" SharedPreferences file as flat indexed keys.
 */
package com.rentano.android.plate;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.data.ForumGroup;
import com.rentano.data.SubForum;

import java.util.ArrayList;

class ForumListHandler extends Handler {
    final ForumListActivity activity;

    ForumListHandler(ForumListActivity forumListActivity) {
        activity = forumListActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                activity.hideLoading();
                AppUtils.showToast(activity, "通信失败,请检查网络！",
                        Toast.LENGTH_LONG);
                activity.noDataLayout.setVisibility(View.VISIBLE);
                // Each failure attaches a new retry listener, which calls loadForumList on this
                // handler's activity.
                activity.noDataView.findViewById(R.id.nodataviewid).setOnClickListener(
                        new ForumListRetryListener(this));
                break;
            case 12:
                activity.hideLoading();
                activity.noDataLayout.setVisibility(View.GONE);
                activity.forumList6 = ((ExpandableListView) activity
                        .findViewById(R.id.elist));
                // Passing null removes the default expand/collapse arrow from group rows.
                activity.forumList6.setGroupIndicator(null);
                activity.adapter = activity.new ForumGroupAdapter(activity, activity.forums);
                activity.forumList6.setAdapter(activity.adapter);
                // On an ExpandableListView, getCount counts visible rows. Read right after
                // setAdapter, while all groups are collapsed, it equals the group count. It is
                // cached before the loop so that expanding groups cannot grow the bound.
                final int groupCount = activity.forumList6.getCount();
                for (int i = 0; i < groupCount; i++) {
                    activity.forumList6.expandGroup(i);
                }
                activity.forumList6.setChildDivider(activity.getResources().getDrawable(
                        R.drawable.list_divider_line));
                activity.forumList6.setDivider(activity.getResources().getDrawable(
                        R.drawable.list_divider_line));

                // save data
                activity.forumPrefs = activity.getSharedPreferences("forumlist",
                        Context.MODE_PRIVATE);
                activity.prefsEditor = activity.forumPrefs.edit();
                int groupCt = activity.forums.size();
                activity.prefsEditor.putInt("count", groupCt);
                for (int i = 0; i < groupCt; i++) {
                    ForumGroup forumGroup = (ForumGroup) activity.forums
                            .get(i);
                    activity.prefsEditor.remove("fid_" + i);
                    activity.prefsEditor.putString("fid_" + i,
                            forumGroup.getFid());
                    activity.prefsEditor.remove("fup_" + i);
                    activity.prefsEditor.putString("fup_" + i,
                            forumGroup.getFup());
                    activity.prefsEditor.remove("type_" + i);
                    activity.prefsEditor.putString("type_" + i,
                            forumGroup.getType());
                    activity.prefsEditor.remove("name_" + i);
                    activity.prefsEditor.putString("name_" + i,
                            forumGroup.getName());

                    // getSubForums must return a non-null list here, since its size is read
                    // without a check.
                    ArrayList<SubForum> threads = forumGroup
                            .getSubForums();
                    int threadCt = threads.size();
                    activity.prefsEditor.remove("subcount_" + i);
                    activity.prefsEditor.putInt("subcount_" + i, threadCt);
                    for (int j = 0; j < threadCt; j++) {
                        SubForum thread = threads.get(j);
                        activity.prefsEditor.remove("subfid_" + i + "_" + j);
                        activity.prefsEditor.putString("subfid_" + i + "_" + j,
                                thread.getFid());

                        activity.prefsEditor.remove("subfup_" + i + "_" + j);
                        activity.prefsEditor.putString("subfup_" + i + "_" + j,
                                thread.getFup());

                        activity.prefsEditor.remove("subtype_" + i + "_" + j);
                        activity.prefsEditor.putString("subtype_" + i + "_" + j,
                                thread.getType());

                        activity.prefsEditor.remove("subname_" + i + "_" + j);
                        activity.prefsEditor.putString("subname_" + i + "_" + j,
                                thread.getName());

                        activity.prefsEditor.remove("todayposts_" + i + "_" + j);
                        activity.prefsEditor.putString("todayposts_" + i + "_" + j,
                                thread.getTodayPosts());

                        activity.prefsEditor.remove("image_" + i + "_" + j);
                        activity.prefsEditor.putInt("image_" + i + "_" + j,
                                thread.getImage());

                        activity.prefsEditor.remove("content_" + i + "_" + j);
                        activity.prefsEditor.putString("content_" + i + "_" + j,
                                thread.getContent());
                    }// end for
                }// end for
                // commit writes to disk synchronously on this handler's thread before returning.
                activity.prefsEditor.commit();
            default:
        }
    }
}
