/*
 * Reacts to posting results and progress. Code 21 is success: the content text is restored, the
 * progress dialog closed, the server message and a hint shown, and the activity finished. Code -1
 * is a rejected special character and 0 is a failed post; 4 and 5 set the progress bar's maximum
 * and value from arg1, and 1 calls reservedHook.
 */
package com.rentano.android.plate;

import android.os.Handler;
import android.os.Message;

import com.rentano.common.AppUtils;

class PostThreadMessageHandler extends Handler {
	final PostThreadActivity activity;

	PostThreadMessageHandler(PostThreadActivity paramPostThreadActivity) {
		this.activity = paramPostThreadActivity;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case 21:
			this.activity.contentEdit.setText(activity.contentBuilder);
			this.activity.postProgressDialog.dismiss();
			AppUtils.showToast(this.activity, this.activity.postResult.getMessage(), 2);
			AppUtils.showToast(this.activity, "请到个人中心查看已发帖子", 2);
			this.activity.finish();
			break;
		case -1:
			this.activity.postProgressDialog.dismiss();
			AppUtils.showToast(this.activity, "抱歉！不支持发送的内容包含特殊字符", 2);
			break;
		// Unlike -1 and unknown codes, this case leaves postProgressDialog open.
		case 0:
			AppUtils.showToast(this.activity, "没有发帖成功,请检查网络或重试!", 2);
			break;
		case 4:
			this.activity.progressBar.setMax(paramMessage.arg1);
			break;
		case 5:
			this.activity.progressBar.setProgress(paramMessage.arg1);
			break;
		case 1:
			this.activity.reservedHook();
			break;
		default:
			this.activity.postProgressDialog.dismiss();
			break;
		}
		super.handleMessage(paramMessage);
	}
}
