/*
 * Applies post-sending updates to the PicturePostActivity, chosen by msg.what. Code 4 sets the
 * progress maximum and 5 the progress, both from arg1. Code 21 restores the content, shows the
 * result, flags PictureMainActivity to refresh and closes. Codes -1 and 0 show errors, and other
 * codes dismiss the dialog.
 */
package com.rentano.android.home;

import android.os.Handler;
import android.os.Message;

import com.rentano.common.AppUtils;

class PicturePostHandler extends Handler {
	
	final PicturePostActivity activity;
	
	PicturePostHandler(PicturePostActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			activity.postProgressDialog.dismiss();
            AppUtils.showToast(activity, "抱歉！不支持发送的内容包含特殊字符", 2);
		break;
		case 0:
			AppUtils.showToast(activity, "没有发帖成功,请检查网络或重试!", 2);
		break;
		case 4:
			activity.progressBar.setMax(msg.arg1);
		break;
		case 21:
			activity.contentEdit.setText(activity.postContent);
			activity.postProgressDialog.dismiss();
			AppUtils.showToast(activity, activity.postResult.getMessage(), 2);
			PictureMainActivity.needsRefresh = true;
			activity.finish();
		break;
		case 5:
			//显示文件上传度
			activity.progressBar.setProgress(msg.arg1);
		break;
		default:
			activity.postProgressDialog.dismiss();
		break;
		}
		super.handleMessage(msg);
	}
}
