package com.rentano.android.login;

import java.util.Set;

import com.rentano.common.NetworkChecker;

class TagAliasCallback implements cn.jpush.android.api.f {

	final RegisterActivity activity;

	TagAliasCallback(RegisterActivity activity) {

		this.activity = activity;
	}

	public void a(int code, String alias, Set tags) {
		String logs;

		switch (code) {
		case 0:

			logs = "Set tag and alias success" + ":" + alias;

			break;

		// For 6002 with network available, the alias is retried once after 60 seconds (1000 * 60
		// ms) by posting 1001. Without network, nothing is retried.
		case 6002:

			if (NetworkChecker.isNetworkAvailable(activity.getApplicationContext())) {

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
