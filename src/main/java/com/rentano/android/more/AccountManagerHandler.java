/*
 * Receives the results of login and alias work for the account manager screen on the UI thread.
 * Codes 1, 2 and -1 report a login outcome, and each first closes the loading dialog. SET_ALIAS
 * registers the alias carried in msg.obj with JPush and hands the result to the activity's
 * aliasCallback.
 */
package com.rentano.android.more;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.rentano.android.MenuTabActivity;
import com.rentano.android.R;
import com.rentano.common.AppUtils;

class AccountManagerHandler extends Handler {
	static final int	SET_ALIAS		= 1001;

	final AccountManagerActivity activity;

	AccountManagerHandler(AccountManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1: // 账户登陆成功
				activity.dismissDialog();
				AppUtils.showToast(activity, activity.userData.getMessage(), 2);

				/*注销旧账户*/
				String oldAlias = activity.userData.getUid();
				// A non-empty uid from the login response is sent on through sendMessageWithText
				// as the alias.
				if (!oldAlias.equals("")) {
					activity.sendMessageWithText(oldAlias);
				}
				// Notifications are cleared only when the user changes; logging in again as the
				// same uid keeps them.
				if (!oldAlias.equals("") && !oldAlias.equals(activity.uid)) {
					JPushInterface.clearAllNotifications(activity.getApplicationContext());
					NotificationManager notificationManager = (NotificationManager) activity
							  .getSystemService(Context.NOTIFICATION_SERVICE);
					notificationManager.cancelAll();
				}

				activity.finish();
				Intent intent = new Intent();
				intent.setClass(activity, MenuTabActivity.class);
				activity.startActivity(intent);
				break;
			case -1: // 网络超时
				activity.dismissDialog();
				// The message depends on whether the device has a network at all: network_message1
				// when it does, network_message when it does not.
				if (AppUtils.isNetworkAvailable(activity))
					AppUtils.showToast(activity, R.string.network_message1, 2);
				else
					AppUtils.showToast(activity, R.string.network_message, 2);
				break;
			case 2: // 返回错误信息
				activity.dismissDialog();
				AppUtils.showToast(activity, activity.userData.getMessage(), 2);
				break;
			case SET_ALIAS:
				JPushInterface.setAliasAndTags(activity.getApplicationContext(),
						  (String) msg.obj, null, activity.aliasCallback);
				break;

			default:
				break;
		}
	}

}
