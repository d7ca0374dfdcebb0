/*
 * Login screen offering account/password login, QQ login through the Tencent SDK, and ShareSDK
 * third-party login. Account and ShareSDK logins both end in LoginTask, which calls the server off
 * the main thread and reduces the outcome to login_ok, login_reg_error or ping_me_error. Back on
 * the main thread, a success saves the account to AccountDbHelper and to the "loginInfo"
 * preferences, and each outcome posts what 1, 2 or -1 to handler. QQ login runs loginQq, then
 * qqListener, saveQqToken and fetchQqUserInfo. Helper listeners share state through
 * package-visible fields, and handler must be set by onCreate before any task or alias message is
 * posted.
 */
package com.rentano.android.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.rentano.android.R;
import com.rentano.common.AccountDbHelper;
import com.rentano.common.AppConfig;
import com.rentano.common.BaseActivity;
import com.rentano.common.DialogUtil;
import com.rentano.common.NetworkChecker;
import com.rentano.data.UserInfo;
import com.rentano.frame.JsonProcess;
import com.rentano.frame.MyApplication;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements
		PlatformActionListener {

	Button loginButton;
	Button registerButton;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	Dialog loadingDialog;
	/**
	 * Created in onCreate as a LoginHandler. It receives what 1 after a successful login, 2 when
	 * the server refuses, -1 when no answer came back, and 1001 carrying a JPush alias.
	 */
	Handler handler;

	/**
	 * Filled by LoginClickListener from the edit fields before LoginTask runs with "login"; after
	 * a ShareSDK login, password holds the platform user id instead.
	 */
	String username;
	String password;

	LoginTask loginTask;
	/**
	 * Written by LoginTask on its worker thread and read in onPostExecute on the main thread;
	 * AsyncTask orders the two.
	 */
	UserInfo user;
	private ImageView backButton;
	private LinearLayout backLayout;

	String keyword = "";

	EditText usernameEdit;
	EditText passwordEdit;
	ImageView clearUsernameButton;
	ImageView clearPasswordButton;

	String temKeyword = "";
	String pendingText;
	// receives the QQ avatar (what 1, a Bitmap) from AvatarLoader; nothing shows it
	final Handler avatarHandler = new Handler();

	// QQ登录界面:注意区分大小写。
	private RelativeLayout qqLoginLayout;// QQ登录按钮ImageView-->RelativeLayout

	/**
	 * Sent as the fourth ShareSDK login parameter and stored with the account; empty by default.
	 */
	String thirdPartyExtra = "";
	/**
	 * True only when the launching intent carries the "isAddAccount" extra set to true.
	 */
	boolean isAddAccount = false;
	/**
	 * Set in onLoginResult from preferences before saveUserInfo runs, so it holds the uid of the
	 * previously stored login, or "" on a first login.
	 */
	String uid = "";
	// 腾讯QQ登录的AppId
	public static String appId = "";
	/**
	 * Static, so one Tencent instance is shared by every LoginActivity and by the static
	 * saveQqToken.
	 */
	static Tencent qqAuth;// 腾讯QQ登录

	private com.tencent.connect.UserInfo userInfo;

	int loginAttempts = 0;
	int retryCount = 0;
	/** 连续两次按返回键退出程序的计时 */
	private long lastBackPressTime = 0;

	/**
	 * Stores 17 profile and credential values under fixed keys and commits synchronously. The
	 * prefsEditor argument is replaced with a fresh prefs.edit(), so the caller's editor is
	 * neither used nor updated. RegisterTask writes the same key set inline, so both must change
	 * together.
	 */
	public static void saveUserInfo(SharedPreferences prefs,
									SharedPreferences.Editor prefsEditor, UserInfo user, String password) {

		prefsEditor = prefs.edit();
		prefsEditor.putString("uid", user.getUid());
		prefsEditor.putString("username", user.getUsername());
		prefsEditor.putString("password", password);
		prefsEditor.putString("faceurl", user.getAuthorFace());
		prefsEditor.putString("regdate", user.getRegDate());
		prefsEditor.putString("lastvisit", user.getLastVisit());
		prefsEditor.putString("extcredits2", user.getExtCredits2());
		prefsEditor.putString("extcredits1", user.getExtCredits1());
		prefsEditor.putString("grouptitle", user.getGroupTitle());
		prefsEditor.putString("gender", user.getGender());
		prefsEditor.putString("birthyear", user.getBirthYear());
		prefsEditor.putString("birthmonth", user.getBirthMonth());
		prefsEditor.putString("birthday", user.getBirthday());
		prefsEditor.putString("residecity", user.getResideCity());
		prefsEditor.putString("qianm", user.getSightml());
		prefsEditor.putString("credits", user.getCredits());
		prefsEditor.putString("upgradecredit", user.getUpgradeCredit());
		prefsEditor.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);

		prefs = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (null != extras) {
			isAddAccount = extras.getBoolean("isAddAccount");
		}

		backLayout = (LinearLayout) findViewById(R.id.login_back);

		loginButton = (Button) findViewById(R.id.login_btn);
		registerButton = (Button) findViewById(R.id.register_btn);
		clearUsernameButton = (ImageView) findViewById(R.id.del_login_username);
		clearPasswordButton = (ImageView) findViewById(R.id.del_login_pwd);
		usernameEdit = (EditText) findViewById(R.id.log_username);
		// The watcher and listener fields are initialised when the activity is constructed, before
		// onCreate, so they are non-null here even though they are declared further down.
		usernameEdit.addTextChangedListener(usernameWatcher);
		passwordEdit = (EditText) findViewById(R.id.log_pwd);
		passwordEdit.addTextChangedListener(passwordWatcher);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(clickListener);
		// In debug mode the back icon is hidden and the back key needs a double press (see
		// onKeyDown).
		if (AppConfig.debugEnabled) {
			backButton.setVisibility(View.GONE);
		}
		// QQ初始化
		if (qqAuth == null) {
			// Runs only for the first activity in the process; later activities reuse the static
			// instance.
			qqAuth = Tencent.createInstance(appId, this);
		}
		qqLoginLayout = (RelativeLayout) findViewById(R.id.qq_login_layout);// 添加QQ登录Button响应

		qqLoginLayout.setOnClickListener(clickListener);
		loginButton.setOnClickListener(clickListener);
		registerButton.setOnClickListener(clickListener);
		clearUsernameButton.setOnClickListener(clickListener);
		clearPasswordButton.setOnClickListener(clickListener);
		// Created after all views are wired; a login can only start from a click, which comes
		// after onCreate, so the task always finds it set.
		handler = new LoginHandler(this);
		backLayout.setOnTouchListener(new LoginTouchListener(this));
	}

	/**
	 * Rejects an alias NetworkChecker considers invalid with a toast; otherwise posts what 1001 at
	 * once, the message JpushTagAliasCallback re-posts with a 60 s delay on code 6002.
	 */
	void sendAlias(String alias) {
		if (!NetworkChecker.isValidTagAndAlias(alias)) {
			Toast.makeText(this, R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		Message msg = handler.obtainMessage(1001, alias);
		handler.sendMessage(msg);
	}

	/**
	 * Field initialisers run in the constructor, so these listeners capture this before onCreate
	 * and live as long as the activity.
	 */
	IUiListener qqListener = new QqAuthListener(this);

	final TagAliasCallback jpushCallback = new JpushTagAliasCallback(this);

	public View.OnClickListener clickListener = new LoginClickListener(this);

	TextWatcher usernameWatcher = new UsernameWatcher(this);

	TextWatcher passwordWatcher = new PasswordWatcher(this);

	/**
	 * setCancelable(false) blocks back-key dismissal; only the 确定 button, through
	 * CancelDialogListener, closes the alert.
	 */
	public void showAlert(String message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(message).setCancelable(false)
				.setPositiveButton("确定", new CancelDialogListener(this));
		builder.create().show();

	}

	/**
	 * loadingDialog stays null until the login button starts a task, hence the null check.
	 */
	void initDisplay() {

		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();

	}

	// 未登录时发起QQ授权，已登录时注销后重新获取用户信息
	final void loginQq() {
		// Relies on onCreate having created qqAuth.
		if (!qqAuth.isSessionValid()) {

			qqAuth.login(this, "all", qqListener);

		} else {
			qqAuth.logout(this);
			fetchQqUserInfo();
		}
	}


	/** AsynchLogin **/

	class LoginTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			return doLogin(params);

		}

		@Override
		protected void onPostExecute(String result) {

			onLoginResult(result);

		}

		/**
		 * For "login" it uses the username and password fields; for "otherlogin", params[1..3] are
		 * user id, user name and extra. A retcode of "1" yields login_ok, any other retcode yields
		 * login_reg_error, and a null user yields ping_me_error, so every call returns one of the
		 * three states.
		 */
		protected String doLogin(String... params) {

			String loginState = "";

			if (params[0].equals("login")) {
				user = new UserInfo();
				user = JsonProcess.getUserLogin(username, password);
			}
			else if (params[0].equals("otherlogin")) {
				user = new UserInfo();
				user = JsonProcess.weiboLogin(params[1], params[2], params[3]);
			}

			if (user != null) {
				String message = user.getMessage();
				if (user.getRetcode().equals("1")) {
					loginState = "login_ok";
					// If the profile request returns null, the login response object is kept, so
					// user stays non-null past this point.
					UserInfo temUser = JsonProcess.getUserSpace("", user.getUid(), "1");
					if (temUser != null) {
						user = temUser;
					}
					// The profile object replaces the login response, so the login message is
					// copied back onto it.
					user.setMessage(message);

				} else {
					loginState = "login_reg_error";
				}

			} else {
				loginState = "ping_me_error";
			}

			return loginState;
		}

		/**
		 * super.onPostExecute is AsyncTask's empty default. Since doLogin always returns one of
		 * the three states, exactly one message is posted per login.
		 */
		protected void onLoginResult(String result) {
			super.onPostExecute(result);

			if (result.equals("login_ok")) {

				// A database failure is only printed, so the login still completes and preferences
				// are still written.
				try {
					AccountDbHelper db = new AccountDbHelper(
							LoginActivity.this);

					db.addAccount(user.getUsername(), password, thirdPartyExtra,
							user.getAuthorFace());

					db.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

				uid = prefs.getString("uid", "");

				AppConfig.loggedIn = true;
				saveUserInfo(prefs, prefsEditor, user, password);

				// Posted after commit() has returned, so the preferences already hold the new user
				// when what 1 is handled.
				Message msg = Message.obtain();
				msg.what = 1;
				handler.sendMessage(msg);

			} else if (result.equals("login_reg_error")) {

				Message msg = Message.obtain();
				msg.what = 2;
				handler.sendMessage(msg);

			} else if (result.equals("ping_me_error")) {

				Message msg = Message.obtain();
				msg.what = -1;
				handler.sendMessage(msg);
			}

		}

	}

	/**
	 * 将QQ授权返回的access_token、有效期和openid设置到全局的QQ实例中
	 */
	public static void saveQqToken(JSONObject jsonObject) {
		// getString throws when a key is missing, and the catch then drops the whole update; the
		// token is set only when all three values exist and are non-empty.
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				qqAuth.setAccessToken(token, expires);
				qqAuth.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Base QQ listener: onComplete shows a result dialog and stops on a null or empty response.
	 * Otherwise it hands the JSON to onJsonResult, which does nothing here and is overridden by
	 * QqAuthListener.
	 */
	class QqLoginListener implements IUiListener {

		/* ==================QQ SSO接入登陆 ================================ */

		@Override
		public void onComplete(Object response) {

			if (response == null) {
				DialogUtil.showResultDialog((Context) LoginActivity.this,
						"", "");
			} else {
				// A non-null response must be a JSONObject; anything else throws
				// ClassCastException here.
				JSONObject jsonObject = (JSONObject) response;
				if (jsonObject != null && jsonObject.length() == 0) {
					DialogUtil.showResultDialog((Context) LoginActivity.this,
							"", "");
				} else {
					DialogUtil.showResultDialog((Context) LoginActivity.this, response.toString(),
							"");
					onJsonResult((JSONObject) response);
				}
			}

		}

		protected void onJsonResult(JSONObject json) {
		}

		/**
		 * Errors and cancellation only toast and dismiss DialogUtil's dialog; no login state
		 * changes.
		 */
		@Override
		public void onError(UiError error) {
			DialogUtil.toastMessage(LoginActivity.this, "onError: " + error.errorDetail);
			DialogUtil.dismissDialog();
		}

		@Override
		public void onCancel() {
			DialogUtil.toastMessage(LoginActivity.this, "onCancel: ");
			DialogUtil.dismissDialog();
		}

	}

	/**
	 * Does nothing without a valid session; otherwise it builds a Tencent UserInfo request from
	 * the current token, and the reply goes to QqUserInfoListener.
	 */
	final void fetchQqUserInfo() {

		if (qqAuth != null && qqAuth.isSessionValid()) {

			IUiListener listener = null;

			listener = new QqUserInfoListener(this);

			userInfo = new com.tencent.connect.UserInfo(this, qqAuth.getQQToken());

			userInfo.getUserInfo(listener);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);

	}

	/**
	 * The back key is always consumed. Outside debug mode it just finishes. In debug mode only the
	 * first ACTION_DOWN of a press (repeat count 0) counts, so holding the key does not trigger
	 * the double-press exit.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (!AppConfig.debugEnabled) {
				finish();
			} else {
				if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
					this.handleBackPress();
				}
			}
			return true; // 做完自己的操作后将事件终止
		}
		return super.onKeyDown(keyCode, event);
	}

	// 两次按返回键退出程序
	private void handleBackPress() {
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			MyApplication.getInstance().exit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 6 is RegisterActivity: registered and logged in, so this screen closes too.
		if (resultCode == RESULT_OK && requestCode == 6) {
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * ShareSDK cancellation here and errors in onError below are ignored, so the screen stays as
	 * it was.
	 */
	@Override
	public void onCancel(Platform platform, int action) {

	}

	/**
	 * Only the user-info action starts a login. The platform user id also becomes password, which
	 * onLoginResult stores in the account database and the preferences.
	 */
	@Override
	public void onComplete(Platform pf, int action, HashMap<String, Object> res) {

		if (action == Platform.ACTION_USER_INFOR) {

			password = pf.getDb().getUserId();
			loginTask = new LoginTask();
			loginTask.execute("otherlogin", pf.getDb().getUserId(), pf.getDb()
					.getUserName(), thirdPartyExtra);
		}

	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {

	}

}
