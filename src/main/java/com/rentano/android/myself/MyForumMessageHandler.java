/*
 * Turns result codes posted to the main thread into screen updates on a MyForumActivity. Every
 * branch hides the progress indicator and ends with initDisplay. The failure branches (-1 and 20)
 * first replace forumList5 with an empty list, so the display never shows entries from an earlier
 * load.
 */
package com.rentano.android.myself;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.rentano.android.R;
import com.rentano.common.AppUtils;

import java.util.ArrayList;

class MyForumMessageHandler extends Handler {
	final MyForumActivity activity;

	MyForumMessageHandler(MyForumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
			case -1:
				activity.dismissProgress();
				AppUtils.showToast(activity, R.string.network_message, Toast.LENGTH_LONG);
				// Favorites saved on the device are loaded only when isNetworkAvailable reports no
				// connection. Otherwise the screen is rebuilt from the empty list.
				activity.forumList5 = new ArrayList<>();
				if (!activity.isNetworkAvailable(activity)) {
					activity.loadLocalFavorites();
				}
				activity.initDisplay();
				break;

			case 19:
				activity.dismissProgress();
				activity.initDisplay();
				// Code 19 is the only branch that installs the grid's click, long-click and touch
				// listeners, all built around this handler.
				activity.gridView.setOnItemLongClickListener(new FavItemLongClickListener(this));
				activity.gridView.setOnItemClickListener(new FavItemClickListener(this));
				activity.gridView.setOnTouchListener(new FavEditTouchListener(this));
				break;

			case 20:
				activity.dismissProgress();
				activity.forumList5 = new ArrayList<>();
				activity.initDisplay();
				break;
		}
	}
}
