/*
 * Runs on the main thread and turns the register activity's results into UI changes: what=1 is
 * success, what=2 is a failure message, what=-1 is a network error, and what=1001 passes an alias
 * string to JPush setAliasAndTags. The first three cases dismiss loadingDialog, so that dialog
 * must already exist when they arrive.
 */
package com.rentano.android.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.rentano.android.MenuTabActivity;
import com.rentano.android.R;
import com.rentano.android.more.AccountManagerActivity;
import com.rentano.common.AppConfig;
import com.rentano.common.AppUtils;

class RegisterHandler extends Handler {

	final RegisterActivity activity;

	RegisterHandler(RegisterActivity activity) {

		this.activity = activity;
	}

	public void handleMessage(Message msg) {

		super.handleMessage(msg);

		switch (msg.what) {

		case 1:

			activity.loadingDialog.dismiss();

			AppUtils.showToast(activity, activity.user.getMessage(), 2);
			
			// Only a non-empty uid returned by the registration is registered as the push alias.
			String pendingName = activity.user.getUid();
			
			if (!pendingName.equals("")) {
				activity.sendAlias(pendingName);
			}

			if (AppConfig.debugEnabled
					&& MenuTabActivity.loginRadio.isChecked()) {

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

				// Outside debug mode the screen returns RESULT_OK with its own launching intent to
				// its caller and closes. When an account is being added it first sets
				// AccountManagerActivity.fromMenu.
				if (activity.isAddAccount) {
					AccountManagerActivity.fromMenu = true;
				}
				
				activity.setResult(Activity.RESULT_OK,activity.getIntent());
				activity.finish();
			}

			break;

		case 2:

			// what=2 keeps the screen open and moves focus back to the username field.
			activity.loadingDialog.dismiss();
			AppUtils.showToast(activity, activity.user.getMessage(), 2);

			activity.usernameEdit.requestFocus();

			break;

		case 1001:

			cn.jpush.android.api.JPushInterface.setAliasAndTags(activity.getApplicationContext(),
					(String) msg.obj, null, activity.jpushCallback);
			break;
		case -1:

			activity.loadingDialog.dismiss();
			AppUtils.showToast(activity, R.string.network_message, 2);

			break;
		}
	}

}
