/*
 * Runs when the user confirms removing an account row. If the row's username and password equal
 * those saved in the activity's loginPrefs, it clears them, sends an empty alias and clears push
 * and system notifications. The row is then deleted by its id, the adapter's cursor is requeried
 * and the list is redrawn. When no rows remain, the activity closes and MenuTabActivity starts.
 */
package com.rentano.android.more;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.rentano.android.MenuTabActivity;

class ExitAccountConfirmListener implements DialogInterface.OnClickListener {
	final ExitAccountClickListener	parent;
	private final TextView			usernameView;
	private final TextView			passwordView;
	private final TextView			accountIdView;

	ExitAccountConfirmListener(ExitAccountClickListener parent, TextView usernameView, TextView passwordView, TextView accountIdView) {
		this.parent = parent;
		this.usernameView = usernameView;
		this.passwordView = passwordView;
		this.accountIdView = accountIdView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String username = parent.parent.activity.loginPrefs.getString("username", "");
		String password = parent.parent.activity.loginPrefs.getString("password", "");
		//清空记住密码信息
		if (username.equals(usernameView.getText()) 
		&& password.equals(passwordView.getText()))
		{
			SharedPreferences.Editor editor = parent.parent.activity.loginPrefs.edit();
			editor.clear().commit();
			/*注销推送*/
			parent.parent.activity.sendMessageWithText("");
			JPushInterface.clearAllNotifications(parent.parent.activity.getApplicationContext());
			NotificationManager notificationManager = (NotificationManager) parent.parent.activity
					  .getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();
			/*注销完毕*/
		}
		// The delete runs whether or not the row was the saved login. The id text must parse as an
		// int, or parseInt throws NumberFormatException.
		parent.parent.activity.accountDbHelper.deleteById(Integer
				  .parseInt(accountIdView.getText().toString()));
		// Requery runs before getCount so the count reflects the delete.
		parent.parent.cursor.requery();
		parent.parent.activity.accountList.invalidateViews();
		//当当前账户数为0时退出当前，转至主页面
		if (parent.parent.cursor.getCount()==0)
		{
			parent.parent.activity.finish();
			Intent mainIntent = new Intent(parent.parent.activity,
				MenuTabActivity.class);
			parent.parent.activity.startActivity(mainIntent);
		}
	}
}
