/*
 * Receives the result of a top-of-list refresh. On success it hides the header, resets to page 1,
 * empties every column and the container, stores the new list and lays out the waterfall again. On
 * "emp" it hides the header and shows a network toast.
 */
package com.rentano.android.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.data.ForumThread;

import java.util.ArrayList;

class PictureImageLoadHandler extends Handler {
	final PictureImageActivity activity;
	
	PictureImageLoadHandler(PictureImageActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (!"emp".equals(msg.obj.toString())) {
			// isLoading is cleared in both branches so that the scroll listener can start another
			// load.
			activity.isLoading = false;
			activity.headerView.setVisibility(View.GONE);
			activity.currentPage = 1;
			for(int i = 0; i < activity.columnCount; i++){
				final LinearLayout column = (LinearLayout) activity.columns.get(i);
				column.removeAllViews();
			}
			activity.container.removeAllViews();
			activity.pictures = (ArrayList<ForumThread>) msg.obj;
			activity.layoutWaterfall();
		} else {
			activity.isLoading = false;
			activity.headerView.setVisibility(View.GONE);
			AppUtils.showToast(activity.getActivity(), R.string.network_message, Toast.LENGTH_LONG);
		}
	}
}
