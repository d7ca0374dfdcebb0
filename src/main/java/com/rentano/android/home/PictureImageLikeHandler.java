/*
 * Handles the reply to a like request. A LikeResult is stored on the PictureImageActivity and its
 * message is shown as a toast. When its retcode is "1", the item's heart icon, count colour and
 * count are updated in place. "emp" replies are ignored.
 */
package com.rentano.android.home;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.data.LikeResult;

class PictureImageLikeHandler extends Handler {
	final PictureImageLikeListener listener;
	private final TextView countView;
	private final ImageView iconView;
	PictureImageLikeHandler(PictureImageLikeListener listener, ImageView iconView,
			TextView countView){
		this.listener = listener;
		this.iconView = iconView;
		this.countView = countView;
		
	}
	
	@Override
	public void handleMessage(Message msg) {
		// msg.obj must not be null, because its toString is compared against the "emp" marker.
		if (!"emp".equals(msg.obj.toString())) {
			listener.activity.likeResult = (LikeResult) msg.obj;
			if(listener.activity.likeResult.getRetcode().equals("1")){
				AppUtils.showToast(listener.activity.getActivity(), listener.activity.likeResult.getMessage(), 2);
				iconView.setBackgroundResource(R.drawable.honhxin);
				countView.setTextColor(listener.activity.getResources().getColor(R.color.red));
				String countStr = countView.getText().toString();
				// The count is read back from the view's text, so "7" becomes "8".
				countView.setText(Integer.parseInt(countStr)+1+"");
			} else {
				AppUtils.showToast(listener.activity.getActivity(), listener.activity.likeResult.getMessage(), 2);
			}
		}
	}
}
