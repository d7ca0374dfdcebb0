package com.rentano.android.message;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.rentano.android.R;
import com.rentano.common.AppUtils;

class PushMessageHandler extends Handler {
	final PushMessageTabActivity activity;
	PushMessageHandler(PushMessageTabActivity activitys) {
		activity = activitys;
	}
    
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String countStr;
        switch (msg.what) {
        	case -1:
        		AppUtils.showToast(activity, R.string.network_message, Toast.LENGTH_LONG);
        		PushMessageTabActivity.msgCountView.setVisibility(View.GONE);
        		PushMessageTabActivity.replyCountView.setVisibility(View.GONE);
        		PushMessageTabActivity.aiteCountView.setVisibility(View.GONE);
        		break;
            case 33:
                PushMessageTabActivity.needsRefresh = false;
                countStr = activity.myCount.getNewPm();
                if (countStr != null && Integer.parseInt(countStr) > 0) {
                	PushMessageTabActivity.msgCountView.setVisibility(View.VISIBLE);
                    PushMessageTabActivity.msgCountView.setText(countStr);
                } else {
                	PushMessageTabActivity.msgCountView.setVisibility(View.GONE);
                }
                countStr = activity.myCount.getPost();
                if (countStr != null && Integer.parseInt(countStr) > 0) {
                	PushMessageTabActivity.replyCountView.setVisibility(View.VISIBLE);
                    PushMessageTabActivity.replyCountView.setText(countStr);
                } else {
                	PushMessageTabActivity.replyCountView.setVisibility(View.GONE);
                }
                countStr = activity.myCount.getAt();
                if (countStr != null && Integer.parseInt(countStr) > 0) {
                	PushMessageTabActivity.aiteCountView.setVisibility(View.VISIBLE);
                    PushMessageTabActivity.aiteCountView.setText(countStr);
                } else {
                	PushMessageTabActivity.aiteCountView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
