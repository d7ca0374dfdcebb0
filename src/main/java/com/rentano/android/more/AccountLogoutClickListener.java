/*
 * Handles the confirm button of the logout dialog on the account manager screen. It loads every
 * stored account through the activity's accountDbHelper and finds the row whose username matches
 * the one saved in loginPrefs. When hasCurrentAccount is set, it clears loginPrefs, sends an empty
 * alias, clears push and system notifications and deletes that row by id. The activity's cursor
 * and list are then refreshed, and an empty account list sends the user on to MenuTabActivity.
 */
package com.rentano.android.more;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.rentano.android.MenuTabActivity;

import java.util.ArrayList;
import java.util.HashMap;

class AccountLogoutClickListener implements DialogInterface.OnClickListener {
	final AccountManagerActivity activity;

	AccountLogoutClickListener(AccountManagerActivity activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Each row becomes a map of columns 0, 1 and 2 under the keys account_id, account_username
		// and account_userpwd; the cursor is closed as soon as all rows are copied.
		ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
		Cursor cursor = activity.accountDbHelper.queryAll();
		while (cursor.moveToNext()) {
			HashMap<String, String> info = new HashMap<String, String>();
			info.put("account_id", cursor
					.getString(0));
			info.put("account_username", cursor
					.getString(1));
			info.put("account_userpwd", cursor
					.getString(2));
			items.add(info);
		}
		cursor.close();

		String username = activity.loginPrefs.getString("username", "");
		// Every row is written into avatarUrl and token in turn. nickName takes the id of the last
		// row matching the saved username. If no row matches, nickName keeps its previous value.
		for (int i = 0; i < items.size(); i++) {
			activity.avatarUrl = items.get(i).get("account_username");
			activity.token = items.get(i).get("account_userpwd");
			if (username.equals(activity.avatarUrl)) {
				activity.nickName = items.get(i).get("account_id");
			}
		}
		if (activity.hasCurrentAccount) {	//清空不存在记住密码信息的当前账号		
			SharedPreferences.Editor editor = activity.loginPrefs.edit();
			editor.clear().commit();
			/*注销推送*/
			activity.sendMessageWithText("");
			JPushInterface.clearAllNotifications(activity.getApplicationContext());
			NotificationManager notificationManager = (NotificationManager) activity
					  .getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();
			/*注销完毕*/
			activity.accountDbHelper.deleteById(Integer
					  .parseInt(activity.nickName));
			activity.hasCurrentAccount = false;
		} else {
			Toast.makeText(activity, "请选择登录账户！",
					  1000).show();
		}
		// Requery runs before getCount so the count no longer includes the deleted row, and
		// invalidateViews redraws the rows from the refreshed data.
		activity.cursor.requery();
		activity.accountList.invalidateViews();
		//当当前账户数为0时退出当前，转至主页面
		if (activity.cursor.getCount()==0)
		{
			activity.finish();
			Intent mainIntent = new Intent(activity,
						MenuTabActivity.class);
			activity.startActivity(mainIntent);
		}
	}
}
