/*
 * Receives the first-page result and always hides the loading view and dismisses progress. On
 * success it hides the no-data panel and rebuilds the waterfall from the list. On "emp" it shows a
 * network toast and the no-data panel, whose retry click reloads.
 */
package com.rentano.android.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.data.ForumThread;

import java.util.ArrayList;

class PictureImageLoadedHandler extends Handler {
	final PictureImageActivity activity;
	
	PictureImageLoadedHandler(PictureImageActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity.loadingView.setVisibility(View.GONE);
		if (!"emp".equals(msg.obj.toString())) {
			activity.dismissProgress();
			activity.noDataContainer.setVisibility(View.GONE);
			activity.pictures = (ArrayList<ForumThread>) msg.obj;
			activity.resetWaterfall();
		} else {
			activity.dismissProgress();
			AppUtils.showToast(activity.getActivity(), R.string.network_message, Toast.LENGTH_LONG);
			activity.noDataContainer.setVisibility(View.VISIBLE);
			final View nodataViewId = activity.noDataView.findViewById(R.id.nodataviewid); 
			// Passing this handler lets the retry listener reach the activity.
			nodataViewId.setOnClickListener(new PictureImageRetryListener(this));
		}
	}
}
