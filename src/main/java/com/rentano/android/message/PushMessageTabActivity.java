/*
 * Hosts three tabs, for PushMymsgActivity, PushMyreplyActivity and PushMyaiteActivity, switched by
 * a row of radio buttons, and keeps their count views current. onCreate clears system
 * notifications, starts a count fetch and picks the opening tab from AppConfig.cityName. CountTask
 * reads the stored uid, calls JsonProcess.getNewNotice off the main thread and posts what=33 or
 * what=-1 to a PushMessageHandler. The back key either exits the app on a second press within two
 * seconds or just closes this screen.
 */
package com.rentano.android.message;

import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.rentano.android.R;
import com.rentano.common.AppConfig;
import com.rentano.common.BaseActivity;
import com.rentano.data.NoticeCount;
import com.rentano.frame.JsonProcess;
import com.rentano.frame.MyApplication;

public class PushMessageTabActivity extends TabActivity implements
		View.OnClickListener {

	private TabHost tabHost;
	private Intent messageIntent;
	private Intent replyIntent;
	private Intent aiteIntent;
	private ImageView addUserButton;
	private RadioButton messageRadio;
	private RadioButton replyRadio;
	private RadioButton aiteRadio;
	/**
	 * The three count views are static and reassigned by each onCreate; the reply and aite views
	 * are hidden when their tab is selected.
	 */
	public static TextView msgCountView;
	public static TextView replyCountView;
	public static TextView aiteCountView;
	/**
	 * When true, every onResume starts another count fetch if the network is available.
	 */
	public static boolean needsRefresh = false;
	private Handler handler;
	private SharedPreferences prefs;
	private String uid;

	/**
	 * Set by CountTask on its worker thread; it stays null when getNewNotice returns null.
	 */
	NoticeCount myCount;
	private String initialTab;

	/**
	 * Time of the last back press that showed the exit hint; starting at 0 means the first press
	 * always shows the hint.
	 */
	private long lastBackPress = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pushmessage_title);

		MyApplication.getInstance().addActivity(this);

		tabHost = this.getTabHost();

		// 清除所有消息
		NotificationManager notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();

		addUserButton = (ImageView) findViewById(R.id.adduserid);
		messageRadio = (RadioButton) findViewById(R.id.usermessage);
		replyRadio = (RadioButton) findViewById(R.id.userreply);
		aiteRadio = (RadioButton) findViewById(R.id.useraite);

		msgCountView = (TextView) findViewById(R.id.msgnumid);
		replyCountView = (TextView) findViewById(R.id.replynumid);
		aiteCountView = (TextView) findViewById(R.id.aitenumid);

		// handler is assigned after this call, but CountTask touches it only in onPostExecute on
		// the main thread, which cannot run before onCreate returns.
		refreshCounts();
		handler = new PushMessageHandler(this);

		messageIntent = new Intent(this, PushMymsgActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabHost.addTab(tabHost.newTabSpec("messagelist").setIndicator("")
				.setContent(messageIntent));

		replyIntent = new Intent(this, PushMyreplyActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabHost.addTab(tabHost.newTabSpec("replylist").setIndicator("")
				.setContent(replyIntent));

		aiteIntent = new Intent(this, PushMyaiteActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabHost.addTab(tabHost.newTabSpec("aitelist").setIndicator("")
				.setContent(aiteIntent));

		// The values "reply", "pm" and "at" select a tab and set its radio. A null or empty value
		// selects tab 0, and any other value leaves the TabHost's current tab and radios
		// unchanged.
		initialTab = AppConfig.cityName;

		if (initialTab == null || initialTab.equals("")) {
			tabHost.setCurrentTab(0);
		} else {

			if (initialTab.equals("reply")) {
				tabHost.setCurrentTabByTag("replylist");
				messageRadio.setChecked(false);
				replyRadio.setChecked(true);
				aiteRadio.setChecked(false);
			} else if (initialTab.equals("pm")) {
				tabHost.setCurrentTabByTag("messagelist");
				messageRadio.setChecked(true);
				replyRadio.setChecked(false);
				aiteRadio.setChecked(false);
			} else if (initialTab.equals("at")) {
				tabHost.setCurrentTabByTag("aitelist");
				messageRadio.setChecked(false);
				replyRadio.setChecked(false);
				aiteRadio.setChecked(true);
			}

		}

		messageRadio.setOnClickListener(this);
		replyRadio.setOnClickListener(this);
		aiteRadio.setOnClickListener(this);

		addUserButton.setOnClickListener(this);

	}

	/**
	 * Each radio click switches tab and sets all three radios by hand, so exactly one is checked;
	 * reply and aite also hide their count view.
	 */
	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.usermessage: {

			tabHost.setCurrentTabByTag("messagelist");

			messageRadio.setChecked(true);
			replyRadio.setChecked(false);
			aiteRadio.setChecked(false);

			break;
		}
		case R.id.userreply: {

			tabHost.setCurrentTabByTag("replylist");
			messageRadio.setChecked(false);
			replyRadio.setChecked(true);
			aiteRadio.setChecked(false);

			// 清除数据
			replyCountView.setVisibility(View.GONE);

			break;
		}
		case R.id.useraite: {

			tabHost.setCurrentTabByTag("aitelist");
			messageRadio.setChecked(false);
			replyRadio.setChecked(false);
			aiteRadio.setChecked(true);

			// 清除数据
			aiteCountView.setVisibility(View.GONE);

			break;
		}
		// The adduserid image opens PushSearchActivity on top of this screen.
		case R.id.adduserid: {

			// 搜索用户

			startActivity(new Intent(PushMessageTabActivity.this,
					PushSearchActivity.class));

			break;
		}
		default:
			break;
		}

	}

	// 刷新计数
	public void refreshCounts() {

		// When offline no fetch starts, so the count views keep whatever they show.
		if (isNetworkAvailable(PushMessageTabActivity.this)) {
			new CountTask().execute(new String[] { "getmycount" });
		}

	}

	/**
	 * Returns true only for a non-null context with an active network that reports itself
	 * available; a null context or no active network gives false.
	 */
	public boolean isNetworkAvailable(Context mContext) {
		if (mContext != null) {
			ConnectivityManager connectivity = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable();
			}
		}
		return false;
	}

	public void onStop() {

		// The memory cache of the shared static imageLoader is cleared whenever this screen stops,
		// if a loader exists.
		if (BaseActivity.imageLoader != null) {
			BaseActivity.imageLoader.clearMemoryCache();
		}

		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The shared BaseActivity.inited flag is reset on every resume of this screen.
		BaseActivity.inited = false;

		if (needsRefresh && isNetworkAvailable(this)) {
			new CountTask().execute(new String[] { "getmycount" });
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
	}

	/**
	 * Consumes every back event, including up and repeats, and acts only on the first down.
	 * Without an initialTab it goes through the double-press exit; otherwise it just finishes.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {

				if (initialTab == null || initialTab.equals("")) {

					handleBack();

				} else {
					finish();
				}

			}
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {

				handleBack();

			}
			handled = true;
		}

		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;

	}

	/**
	 * A press more than 2000 ms after the last hint shows the hint and records the time; a second
	 * press, e.g. 1500 ms later, calls MyApplication.exit.
	 */
	private void handleBack() {

		if (System.currentTimeMillis() - lastBackPress > 2000) {

			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			lastBackPress = System.currentTimeMillis();

		} else {

			MyApplication.getInstance().exit();

		}

	}

	/**
	 * Runs fetchCount on a worker thread and hands its result string to handleResult on the main
	 * thread.
	 */
	private class CountTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			return fetchCount((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((String) result);
		}

		protected String fetchCount(String... params) {

			String result = "";

			// Any command other than "getmycount" returns the empty string, which handleResult
			// ignores.
			if (params[0].equals("getmycount")) {

				// An empty uid is passed to getNewNotice when none is stored under loginInfo.
				prefs = getSharedPreferences("loginInfo", MODE_PRIVATE);
				uid = prefs.getString("uid", "");

				myCount = JsonProcess.getNewNotice(uid, "");

				if (myCount != null) {

					result = "getnew_success";
				}

				else {

					// 网络错误
					result = "ping_me_error";
				}

			}

			return result;
		}

		/**
		 * Maps getnew_success to what=33 and ping_me_error to what=-1 on the handler; any other
		 * result sends nothing.
		 */
		protected void handleResult(String result) {
			super.onPostExecute(result);

			if (result.equals("getnew_success")) {

				Message msg = Message.obtain();
				msg.what = 33;
				handler.sendMessage(msg);
			} else if (result.equals("ping_me_error")) {

				Message msg = Message.obtain();
				msg.what = -1;
				handler.sendMessage(msg);

			}

		}

	}

}
