/*
 * Runs on the main thread and turns the login activity's result messages into UI changes: what=1
 * is success, what=2 is a failure message, what=-1 is a network error, and what=1001 carries an
 * alias string for JPush setAliasAndTags. On success it registers the returned uid as push alias.
 * It then either opens a MenuTabActivity tab or closes the login screen.
 */
package com.rentano.android.login;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.rentano.android.MenuTabActivity;
import com.rentano.android.R;
import com.rentano.android.more.AccountManagerActivity;
import com.rentano.common.AppConfig;
import com.rentano.common.AppUtils;

import org.json.JSONObject;

class LoginHandler extends Handler {

	final LoginActivity activity;

	LoginHandler(LoginActivity activity) {

		this.activity = activity;
	}

	public void handleMessage(Message msg) {

		super.handleMessage(msg);

		switch (msg.what) {

		case 1:

			// pendingText holds the uid from the login; an empty uid skips both the alias
			// registration and the notification clearing below.
			activity.pendingText = activity.user.getUid();
			activity.initDisplay();
			AppUtils.showToast(activity, activity.user.getMessage(), 2);
			
			if (!activity.pendingText.equals("")) {
				activity.sendAlias(activity.pendingText);
			}

			// JPush and system notifications are cleared only when an account is being added and
			// it logs in with a uid other than activity.uid.
			if (activity.isAddAccount
					&& !activity.pendingText.equals("")
					&& !activity.pendingText.equals(activity.uid)) {

				cn.jpush.android.api.JPushInterface.clearAllNotifications(activity
						.getApplicationContext());
				NotificationManager notificationManager = (NotificationManager) activity
						.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancelAll();
			}

			// In debug mode the checked MenuTabActivity radio picks the TabName extra; if neither
			// radio is checked the login screen simply stays open.
			if (AppConfig.debugEnabled && MenuTabActivity.loginRadio.isChecked()) {

				Intent pushintent = new Intent(activity,
						MenuTabActivity.class);
				pushintent.putExtra("TabName", "iPush");
				activity.startActivity(pushintent);

			} else if (AppConfig.debugEnabled
					&& MenuTabActivity.infoRadio.isChecked()) {

				Intent messageintent = new Intent(activity,
						MenuTabActivity.class);
				messageintent.putExtra("TabName", "message");
				activity.startActivity(messageintent);

			} else if (!AppConfig.debugEnabled) {

				// Outside debug mode the screen closes, first setting
				// AccountManagerActivity.fromMenu when an account was being added.
				if (activity.isAddAccount) {
					AccountManagerActivity.fromMenu = true;
				}
				activity.finish();
			}

			break;

		// what=2 shows the failure message from activity.user in an alert rather than a toast.
		case 2:
			activity.initDisplay();
			activity.showAlert(activity.user.getMessage());
			break;

		case 3:

			JSONObject nub = (JSONObject) msg.obj;
			nub.has("nickname");

			break;

		case 4:

			Bitmap bp = (Bitmap) msg.obj;

			break;
		case 1001:

			cn.jpush.android.api.JPushInterface.setAliasAndTags(activity.getApplicationContext(),
					(String) msg.obj, null, activity.jpushCallback);
			break;
		// what=-1 resets the display and shows the network error toast.
		case -1:
			activity.initDisplay();
			AppUtils.showToast(activity, R.string.network_message, 2);
			break;
		default:
			break;
		}

	}
}
