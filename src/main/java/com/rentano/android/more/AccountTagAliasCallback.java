/*
 * Receives the result of a JPush alias registration. On code 6002 with the network available, it
 * schedules a retry through the activity's handler; other codes post nothing.
 */
package com.rentano.android.more;

import cn.jpush.android.api.TagAliasCallback;

import com.rentano.common.AppUtils;

import java.util.Set;

class AccountTagAliasCallback implements
		TagAliasCallback {
	final AccountManagerActivity activity;

	AccountTagAliasCallback(AccountManagerActivity activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see cn.jpush.android.api.TagAliasCallback#gotResult(int, java.lang.String, java.util.Set)
	 */
	@Override
	public void gotResult(int responseCode, String alias, Set tags) {
		String log;
		switch (responseCode) {
			case 0:
				log = "Set tag and alias success:"+ alias;
				break;
			case 6002:
				// 超时后在网络可用时60秒后重试
				if (AppUtils.isNetworkAvailable(activity.getApplicationContext()))
					activity.handler.sendMessageDelayed(activity.handler.obtainMessage(AccountManagerHandler.SET_ALIAS, alias), 1000 * 60);
				break;
			default:
				log = "Failed with errorCode = " + responseCode;
				break;
		}
	}
}
