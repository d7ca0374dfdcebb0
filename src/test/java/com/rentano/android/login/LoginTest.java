/*
 * Robolectric tests for logging in, registering, third-party sign-in and logging out, each against
 * a fresh ForumServer. A successful login is checked by the screen finishing, a toast, and the
 * user fields it saves in the loginInfo preferences and the account database. A failed one is
 * checked by the alert it shows. The static results on the sign-in SDK classes script the
 * third-party flow and are reset afterwards so other tests see none. Each test ends with
 * UiWait.settle before the server stops, so leftover background loads finish first.
 */
package com.rentano.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.rentano.android.R;
import com.rentano.common.AccountDbHelper;
import com.rentano.common.AppConfig;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private ForumServer server;
	private SharedPreferences loginInfo;

	@Before
	public void startServer() {
		server = ForumServer.start(0);
		System.setProperty("forum.server", server.baseUrl());
		// a forum screen sets this before it opens the login screen outside the tab frame
		AppConfig.debugEnabled = false;
		// The same preferences file the screens write, read here to check what a login saved.
		loginInfo = RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
	}

	@After
	public void stopServer() throws InterruptedException {
		UiWait.settle();
		server.stop();
	}

	private LoginActivity logIn(String user, String pwd) throws InterruptedException {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
		((EditText) a.findViewById(R.id.log_username)).setText(user);
		((EditText) a.findViewById(R.id.log_pwd)).setText(pwd);
		a.findViewById(R.id.login_btn).performClick();
		// Stops on either outcome, finishing or an alert, and each caller asserts which one it
		// expected.
		UiWait.until(() -> a.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null);
		return a;
	}

	@Test
	public void registeredUserLogsInAndIsSaved() throws Exception {
		LoginActivity a = logIn("xiaoming", "123456");

		assertTrue(a.isFinishing());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2", loginInfo.getString("uid", ""));
		assertEquals("xiaoming", loginInfo.getString("username", ""));
		assertEquals("爱摄影，爱襄阳", loginInfo.getString("qianm", ""));
		// Column 1 of the account row holds the user name and column 2 holds the password.
		Cursor rows = new AccountDbHelper(a).queryAll();
		assertTrue(rows.moveToFirst());
		assertEquals("xiaoming", rows.getString(1));
		assertEquals("123456", rows.getString(2));
		// The push alias is expected to be set to the logged-in uid.
		assertEquals("2", JPushInterface.alias);
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		LoginActivity a = logIn("xiaoming", "wrong1");

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// The alert shows the message the server sent back, not a fixed local text.
		assertEquals("密码错误", shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		UiWait.until(() -> !alert.isShowing());
		assertFalse(alert.isShowing());
		assertFalse(a.isFinishing());
		// A failed login leaves uid unset, so the "" default comes back.
		assertEquals("", loginInfo.getString("uid", ""));
	}

	@Test
	public void registerRefusesShortPasswordAndReturnsOkForAGoodOne() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.register_btn).performClick();
		// Register is started for a result, so the intent is fetched from the for-result queue and
		// reused below when the result is handed back.
		Intent started = shadowOf(login).getNextStartedActivityForResult().intent;
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, started).setup().get();
		((EditText) a.findViewById(R.id.user_name_edittext)).setText("xinren");
		((EditText) a.findViewById(R.id.password_register_edittext)).setText("a1b2c");
		((EditText) a.findViewById(R.id.password_confirm_edittext)).setText("a1b2c");
		a.findViewById(R.id.register_btn03).performClick();
		// A five-character password is refused with a toast before any request is sent.
		assertEquals("密码至少6位", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		((EditText) a.findViewById(R.id.password_register_edittext)).setText("a1b2c3");
		((EditText) a.findViewById(R.id.password_confirm_edittext)).setText("a1b2c3");
		a.findViewById(R.id.register_btn03).performClick();
		UiWait.until(a::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals("xinren", loginInfo.getString("username", ""));
		// Handing RESULT_OK back to the login screen makes it finish too.
		shadowOf(login).receiveResult(started, Activity.RESULT_OK, shadowOf(a).getResultIntent());
		assertTrue(login.isFinishing());
	}

	@Test
	public void qqSignInLogsInToTheForumAsAThirdPartyUser() throws Exception {
		// The static fields script what the sign-in flow and the user-info call return. The openid
		// becomes the saved password and the nickname becomes the user name.
		Tencent.loginResult = new JSONObject().put("access_token", "t0").put("expires_in", "7776000").put("openid", "QQ0001");
		com.tencent.connect.UserInfo.result = new JSONObject().put("nickname", "企鹅");
		try {
			LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
			a.findViewById(R.id.qq_login_layout).performClick();
			UiWait.until(a::isFinishing);

			assertEquals("企鹅", loginInfo.getString("username", ""));
			assertEquals("QQ0001", loginInfo.getString("password", ""));
		} finally {
			// Reset in finally so a failed assert still leaves later tests without the scripted
			// results.
			Tencent.loginResult = null;
			com.tencent.connect.UserInfo.result = null;
		}
	}

	@Test
	public void logOutFromSettingsClearsLoginInfo() {
		// Seeds a logged-in state directly, with no server login.
		loginInfo.edit().putString("uid", "2").putString("username", "xiaoming").commit();
		ExitFromSettings a = Robolectric.buildActivity(ExitFromSettings.class).setup().get();

		a.findViewById(R.id.exitbutton0).performClick();

		assertTrue(a.isFinishing());
		// The null default comes back only if the uid key was removed, not merely emptied.
		assertNull(loginInfo.getString("uid", null));
	}
}
