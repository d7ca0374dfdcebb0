/*
 * Handles the post selector's messages. Code -1 shows a network toast, code 12 builds the forum
 * list UI from the activity's forumList2, and any other code is ignored.
 */
package com.rentano.android;

import android.os.Handler;
import android.os.Message;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.rentano.common.AppUtils;

class SelectPostHandler extends Handler {

	final SelectPostExActivity activity;

	SelectPostHandler(SelectPostExActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			AppUtils.showToast(activity, R.string.network_message, Toast.LENGTH_LONG);
			break;
		case 12:
			// Each code 12 message rebinds the ExpandableListView and gives it a new adapter. It
			// also hides the group arrow and uses the same divider drawable between groups and
			// between children.
			activity.forumListView = (ExpandableListView) activity.findViewById(R.id.elist);
			activity.forumListView.setGroupIndicator(null);
			activity.forumListView.setAdapter(activity.new ForumExpandableAdapter(activity, activity.forumList2));
			activity.forumListView.setChildDivider(activity.getResources().getDrawable(R.drawable.list_divider_line));
			activity.forumListView.setDivider(activity.getResources().getDrawable(R.drawable.list_divider_line));
			break;
		default:
			break;
		}
	}

}
