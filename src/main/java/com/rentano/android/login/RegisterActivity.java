/*
 * Registration screen that ends in the same logged-in state as LoginActivity. RegisterTask,
 * started with "regedit", registers username and password on a worker thread, logs in with the
 * same credentials and fetches the full profile. On the main thread, a success stores the account
 * in AccountDbHelper and the "loginInfo" preferences and posts what 1 to handler. Failures post 2
 * (server refused) or -1 (no answer). username and password must be filled before the task starts,
 * and handler, created in onCreate, must exist when results arrive.
 */
package com.rentano.android.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.TagAliasCallback;

import com.rentano.android.R;
import com.rentano.common.AccountDbHelper;
import com.rentano.common.AppConfig;
import com.rentano.common.BaseActivity;
import com.rentano.common.NetworkChecker;
import com.rentano.data.UserInfo;
import com.rentano.frame.JsonProcess;

public class RegisterActivity extends BaseActivity {

	private Button registerButton;
	TextView titleText;
	/**
	 * The same "loginInfo" file LoginActivity fills and ExitFromSettings clears.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	Dialog loadingDialog;

	EditText usernameEdit;
	EditText passwordEdit;
	String username;
	String password;
	UserInfo user;

	RegisterTask registerTask;
	/**
	 * RegisterHandler built in onCreate; it receives what 1, 2 or -1 from onRegisterResult and
	 * 1001 from sendAlias.
	 */
	Handler handler;
	private ImageView backButton;
	private LinearLayout backLayout;
	EditText confirmEdit;
	String email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(R.string.btn_register);

		prefs = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (null != extras) {
			// isAddAccount is a field declared below; it stays false when the intent has no
			// extras.
			isAddAccount = extras.getBoolean("isAddAccount");
		}

		backLayout = (LinearLayout) findViewById(R.id.regist_back);
		usernameEdit = (EditText) findViewById(R.id.user_name_edittext);
		passwordEdit = (EditText) findViewById(R.id.password_register_edittext);

		confirmEdit = (EditText) findViewById(R.id.password_confirm_edittext);

		registerButton = (Button) findViewById(R.id.register_btn03);
		backButton = (ImageView) findViewById(R.id.back);
		// Forces the back icon visible regardless of its layout setting.
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(clickListener);
		registerButton.setOnClickListener(clickListener);
		handler = new RegisterHandler(this);
		backLayout.setOnTouchListener(new RegisterTouchListener(this));
	}

	/**
	 * Same as LoginActivity.sendAlias: an invalid alias only toasts, and a valid one goes to
	 * handler as what 1001 at once.
	 */
	void sendAlias(String alias) {
		if (!NetworkChecker.isValidTagAndAlias(alias)) {
			Toast.makeText(this, R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		Message msg = handler.obtainMessage(1001, alias);
		handler.sendMessage(msg);
	}

	int unusedCount = 0;
	int attemptCount = 0;

	boolean isAddAccount = false;

	/**
	 * The fully qualified name picks this package's TagAliasCallback class, whose simple name
	 * clashes with the imported JPush interface used as the field type.
	 */
	final TagAliasCallback jpushCallback = new com.rentano.android.login.TagAliasCallback(this);

	/**
	 * Initialised at construction, before onCreate, so the setOnClickListener calls there get a
	 * non-null listener.
	 */
	public View.OnClickListener clickListener = new RegisterClickListener(this);


	/** AsynchLogin **/

	class RegisterTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			return doRegister(params);

		}

		@Override
		protected void onPostExecute(String result) {

			onRegisterResult(result);

		}

		/**
		 * Only "regedit" does any work; any other first parameter returns "", and onRegisterResult
		 * then posts no message.
		 */
		protected String doRegister(String... params) {

			String registerState = "";

			if (params[0].equals("regedit")) {

				user = new UserInfo();
				user = JsonProcess.getUserReg(username, password);

				if (user != null) {
					String message = user.getMessage();

					if (user.getRetcode().equals("1")) {
						registerState = "login_ok";
						// Registration alone yields no session, so it logs in with the same
						// credentials; the registration response is dropped apart from its
						// message.
						user = JsonProcess.getUserLogin(username, password);
						if (user != null && user.getRetcode().equals("1")) {
							UserInfo detail = JsonProcess.getUserSpace("", user.getUid(), "1");
							if (detail != null) {
								user = detail;
							}
							user.setMessage(message);
						} else {
							// Example: registration returns retcode "1" but the login returns
							// retcode "0", so the result is login_reg_error even though the
							// account now exists; a null login response gives ping_me_error.
							registerState = user == null ? "ping_me_error" : "login_reg_error";
						}
					} else {
						registerState = "login_reg_error";
					}

				} else {
					registerState = "ping_me_error";
				}

			}

			return registerState;
		}

		/**
		 * Runs on the main thread from onPostExecute; super.onPostExecute is AsyncTask's empty
		 * default.
		 */
		protected void onRegisterResult(String result) {
			super.onPostExecute(result);

			if (result.equals("login_ok")) {

				// Unlike LoginTask, the database write has no try/catch, so an exception here ends
				// the method before preferences are written or any message is posted.
				AccountDbHelper db = new AccountDbHelper(RegisterActivity.this);
				db.addAccount(user.getUsername(), password, "", user.getAuthorFace());
				db.close();

				AppConfig.loggedIn = true;

				// Writes the same 17 keys, in the same way, as LoginActivity.saveUserInfo; the two
				// lists have to stay in step.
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

}
