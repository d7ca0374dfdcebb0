/*
 * Handles the result of an update check started from the more screen. Each status from 0 to 3
 * first closes the progress dialog. Status 0 then shows the update dialog with the returned info,
 * and 1 to 3 show a toast, with 1 including activity.versionName. Other statuses are not handled.
 */
package com.rentano.android.more;

import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateResponseListener implements UmengUpdateListener {
	final MoreActivity activity;

	UpdateResponseListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		switch (updateStatus) {
			case 0: // has update
				activity.dismissProgressDialog();
				UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
				break;
			case 1: // has no update
				activity.dismissProgressDialog();
				Toast.makeText(activity, "当前是最新版本,版本号为:" +
				activity.versionName, Toast.LENGTH_SHORT).show();
				break;
			case 2: // none wifi
				activity.dismissProgressDialog();
				Toast.makeText(activity, "没有wifi连接， 只在wifi下更新",
						  Toast.LENGTH_SHORT).show();
				break;
			case 3: // time out
				activity.dismissProgressDialog();
				Toast.makeText(activity, "检查超时,请稍后再试...",
						  Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
