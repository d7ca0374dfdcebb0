package com.rentano.android.login;

import java.util.Set;

import com.rentano.common.AppUtils;

/**
 * Receives JPush's result for an alias registration. Code 6002 with a network available posts the
 * alias back to the register activity's handler as what=1001, delayed by 1000 * 60 ms, which is
 * one minute. Other codes only build a local string.
 */
class TagAliasCallback implements cn.jpush.android.api.TagAliasCallback {

	final RegisterActivity activity;

	TagAliasCallback(RegisterActivity activity) {

		this.activity = activity;
	}

	public void gotResult(int code, String alias, Set<String> tags) {
		String logs;

		switch (code) {
		case 0:

			logs = "Set tag and alias success" + ":" + alias;

			break;

		case 6002:

			if (AppUtils.isNetworkAvailable(activity.getApplicationContext())) {

				activity.handler.sendMessageDelayed(
						activity.handler
								.obtainMessage(1001, alias), 1000 * 60);

			}

			break;

		default:

			logs = "Failed with errorCode = " + code;

		}

	}
}
