/*
 * Confirmation screen over the settings flow. Any touch that reaches the activity itself, or
 * exitbutton1, just closes it. exitbutton0 closes it and wipes the "loginInfo" preferences that
 * LoginActivity and RegisterActivity fill after a login. Clicks on the dialog layout go to
 * ExitSettingsClickListener.
 */
package com.rentano.android.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.rentano.android.R;
import com.rentano.common.BaseActivity;

public class ExitFromSettings extends BaseActivity {

	private LinearLayout exitLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_dialog_from_settings);
		exitLayout = (LinearLayout) findViewById(R.id.exit_layout2);
		// 添加对话框的单击事件
		exitLayout.setOnClickListener(new ExitSettingsClickListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// onTouchEvent only sees touches that no child view consumed, such as taps outside the
		// dialog layout; returning true consumes them.
		finish();// 将自己从Activity栈里删除
		return true;
	}

	public void exitbutton1(View v) {
		finish();
	}

	public void exitbutton0(View v) {

		finish();
		// 返回时，清除登录信息。
		SharedPreferences prefs = getSharedPreferences("loginInfo",
				Context.MODE_PRIVATE);
		// finish() only schedules closing, so the clear still runs; clear() drops every key, uid
		// and password included, and commit() writes synchronously.
		prefs.edit().clear().commit();
		
	}

}
