/*
 * Shows the outcome of a cache clear on the more screen: what 1 means success and 2 failure, each
 * closing the progress dialog before the toast. Other codes are ignored.
 */
package com.rentano.android.more;

import android.os.Handler;
import android.os.Message;

import com.rentano.common.AppUtils;

class CacheClearHandler extends Handler {
	final MoreActivity activity;

	CacheClearHandler(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			activity.dismissProgressDialog();
			AppUtils.showToast(activity, "缓存已清理完毕", 2);
			break;

		case 2:

			activity.dismissProgressDialog();
			AppUtils.showToast(activity, "缓存清理失败", 2);
			break;
		}
	}

}
