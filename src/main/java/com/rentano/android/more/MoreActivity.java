/*
 * Runs the settings screen: tapping a row opens another screen or starts an action, and a
 * rightward swipe over a row closes the screen. onCreate registers this activity as both the click
 * and the touch listener of every row. onClick then dispatches by view id, while onTouch records
 * swipe start and end points in fields that all rows share. Cache clearing runs on a background
 * task whose outcome reaches a handler as message code 1 or 2. The update check and cache clearing
 * both keep their progress dialog in progressDialog8, which dismissProgressDialog closes and
 * clears.
 */
package com.rentano.android.more;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.common.BaseActivity;
import com.rentano.common.CacheUtils;
import com.rentano.common.CommonUtils;
import com.rentano.frame.MyApplication;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

/**
 * Settings screen. A rightward swipe on any row closes the screen (onTouch), and a tap runs that
 * row's action (onClick).
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {

	/**
	 * Receives the cache-clearing outcome from ClearCacheTask; it is only created in
	 * startClearCache, so it stays null until the first clear starts.
	 */
	private Handler clearCacheHandler;
	ClearCacheTask clearCacheTask;
	Intent intent;
	private RelativeLayout aboutLayout;
	private RelativeLayout attentionLayout;
	private RelativeLayout shareBindLayout;
	/**
	 * Stays null if the package lookup in onCreate throws.
	 */
	String versionName;
	private long lastClickTime = 0;
	/**
	 * Replaced by a new handler on every tap of the follow row, so each follow attempt reports to
	 * its own handler.
	 */
	private Handler shareHandler;
	private ImageView backButton;
	private TextView titleText;
	private RelativeLayout updateLayout;
	private RelativeLayout cacheClearLayout;
	private RelativeLayout adviceLayout;
	private RelativeLayout switchAccountLayout;
	private RelativeLayout pushSwitchLayout;
	private ScrollView scrollView;
	/**
	 * Shared by the update check and cache clearing; whichever assigned it last is the dialog that
	 * dismissProgressDialog closes.
	 */
	private ProgressDialog progressDialog8 = null;

	/**
	 * Swipe start and end points, shared by every row's touch handling; each DOWN overwrites the
	 * start, and all values are in the touched view's own coordinates, not screen coordinates.
	 */
	int downX = 0;
	int currentX = 0;
	int downY = 0;
	int currentY = 0;

	FeedbackAgent feedbackAgent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		setContentView(R.layout.more_layout);
		MyApplication.getInstance().addActivity(this);

		PackageManager pm = this.getPackageManager();
		try {
			this.versionName = pm.getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		this.backButton = (ImageView) findViewById(R.id.back);
		this.backButton.setVisibility(View.VISIBLE);
		this.titleText = (TextView) findViewById(R.id.title_text);
		this.titleText.setText(R.string.more_setting);
		scrollView = (ScrollView) findViewById(R.id.scorllview);
		this.updateLayout = (RelativeLayout) findViewById(R.id.more_update);
		this.adviceLayout = (RelativeLayout) findViewById(R.id.more_advice);
		this.cacheClearLayout = (RelativeLayout) findViewById(R.id.more_cache_clear);
		shareBindLayout = (RelativeLayout) findViewById(R.id.share_bind_ReL);
		switchAccountLayout = (RelativeLayout) findViewById(R.id.more_switch_account);
		aboutLayout = (RelativeLayout) findViewById(R.id.more_about);
		// Each row gets both listeners: a tap goes to onClick, and the raw touch stream goes to
		// onTouch for the swipe-to-close check.
		switchAccountLayout.setOnClickListener(this);
		attentionLayout = (RelativeLayout) findViewById(R.id.attention_us);
		attentionLayout.setOnClickListener(this);

		this.adviceLayout.setOnClickListener(this);
		this.updateLayout.setOnClickListener(this);
		this.cacheClearLayout.setOnClickListener(this);
		shareBindLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		backButton.setOnTouchListener(this);
		attentionLayout.setOnTouchListener(this);
		switchAccountLayout.setOnTouchListener(this);
		adviceLayout.setOnTouchListener(this);
		updateLayout.setOnTouchListener(this);
		cacheClearLayout.setOnTouchListener(this);
		shareBindLayout.setOnTouchListener(this);
		aboutLayout.setOnTouchListener(this);

		pushSwitchLayout = (RelativeLayout) findViewById(R.id.pushonofflay);
		pushSwitchLayout.setOnClickListener(this);
		pushSwitchLayout.setOnTouchListener(this);

		// The scroll view's id matches no case in onTouch, so its touches take the default branch
		// and only report whether the screen is already finishing.
		scrollView.setOnTouchListener(this);
	}

	/**
	 * 开始清理缓存
	 */
	final void startClearCache() {
		// The dialog is created before the task starts, so it is already showing while the
		// directory is cleared.
		progressDialog8 = CommonUtils.createProgressDialog(this, null,
				"正在清理缓存,请稍等...", false, true);
		clearCacheTask = new ClearCacheTask();
		clearCacheTask.execute("clearcache");
		// The handler is assigned after execute. This works when the method runs on the main
		// thread, because onPostExecute is posted to that thread and cannot run until this method
		// returns.
		clearCacheHandler = new CacheClearHandler(this);
	}

	@Override
	public void onClick(View view) {
		// 轻点执行对应的操作
		switch (view.getId()) {
		case R.id.back:
			// overridePendingTransition must come straight after finish to apply the slide
			// animation to this exit.
			finish();
			overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
			break;
		case R.id.more_about:
			intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.attention_us:
			// The follow request names the app name string as the account to follow on Tencent
			// Weibo.
			ShareSDK.initSDK(MoreActivity.this);
			shareHandler = new FollowResultHandler(this);
			// 关注微博, the result goes to shareHandler
			Platform weibo = ShareSDK.getPlatform(this, TencentWeibo.NAME);
			weibo.setPlatformActionListener(new FollowActionListener(shareHandler));
			weibo.followFriend(getString(R.string.app_name));
			break;
		case R.id.share_bind_ReL:
			intent = new Intent(this, SideMenuActivity.class);
			startActivity(intent);
			break;
		case R.id.more_update:
			// The dialog is shown first, then initDisplay starts the update check that runs while
			// it is visible.
			progressDialog8 = CommonUtils.createProgressDialog(this,
					null, "正在检查新版本,请稍等...", false, true);
			initDisplay();
			break;
		case R.id.more_advice:
			// A new FeedbackAgent is built on every tap, and sync runs before the feedback screen
			// opens.
			feedbackAgent = new FeedbackAgent(this);
			feedbackAgent.sync();
			feedbackAgent.startFeedbackActivity();
			break;
		case R.id.more_cache_clear:
			// Cache clearing needs confirmation. The positive button's listener receives this
			// activity, while Cancel has no listener and only closes the dialog.
			new AlertDialog.Builder(this).setMessage("您确认要清理缓存吗?")
					.setPositiveButton("确定", new MoreDialogClickListener(this))
					.setNegativeButton("取消", null).show();
			break;
		case R.id.more_switch_account:
			intent = new Intent(this, AccountManagerActivity.class);
			startActivity(intent);
			break;
		case R.id.pushonofflay:
			// The push settings screen fetches its state from the server as soon as it opens, so
			// it is only opened when a network is available; otherwise a long toast is shown
			// instead.
			if (AppUtils.isNetworkAvailable(MoreActivity.this)) {
				intent = new Intent(MoreActivity.this,
						MorePushOffActivity.class);
				startActivity(intent);
			} else {
				AppUtils.showToast(this, R.string.network_message,
						Toast.LENGTH_LONG);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Runs clearCache off the main thread and passes its result to handleClearResult on the main
	 * thread, which forwards it to clearCacheHandler.
	 */
	private class ClearCacheTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return clearCache(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleClearResult(result);

		}

		/**
		 * 清理本地缓存
		 */
		protected String clearCache(String... params) {
			// The result is a code string: 1 when clearDirectory reports success and 2 otherwise.
			// Because clearCache never returns anything else, handleClearResult always sends
			// exactly one of its two messages.
			String result = "";
			boolean cleared = CacheUtils.clearDirectory(
					MoreActivity.this.getApplicationContext(), "cache/wuxy/xyzd/");

			if (cleared) {
				result = "1";
			} else {
				result = "2";
			}
			return result;

		}

		/**
		 * Maps result 1 to message code 1 and result 2 to code 2; a string matching neither would
		 * send nothing.
		 */
		protected void handleClearResult(String result) {
			// AsyncTask's default onPostExecute has no effect, so this call changes nothing.
			super.onPostExecute(result);
			if (result.equals("1")) {
				Message msg = Message.obtain();
				msg.what = 1;
				clearCacheHandler.sendMessage(msg);
			} else if (result.equals("2")) {
				Message msg = Message.obtain();
				msg.what = 2;
				clearCacheHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Starts the update check, then registers the listener that receives its response.
	 */
	void initDisplay() {
		// 友盟更新
		UmengUpdateAgent.forceUpdate(this);
		UmengUpdateAgent
		.setUpdateListener(new UpdateResponseListener(MoreActivity.this));
	}

	/**
	 * 取消ProgressDialog
	 */
	void dismissProgressDialog() {

		// Nulling the field makes a second call do nothing, and any exception thrown by dismiss is
		// printed and swallowed.
		try {
			if (progressDialog8 != null) {
				progressDialog8.dismiss();
				progressDialog8 = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// 向右滑动关闭页面
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every row except back follows the same rule. DOWN records the start and MOVE closes the
		// screen on a rightward swipe.
		switch (v.getId()) {
		case R.id.back:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downX = (int) event.getX();
				downY = (int) event.getY();

			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

				currentX = (int) event.getX();
				currentY = (int) event.getY();
				int offsetX = currentX - downX;

				int offsetY = currentY - downY;
				int descendY = downY - currentY;
				MoreActivity.this.finish();
				MoreActivity.this.overridePendingTransition(
						R.anim.base_left_in, R.anim.right_out);

			}
			break;
		case R.id.more_about:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downX = (int) event.getX();
				downY = (int) event.getY();

			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

				currentX = (int) event.getX();
				currentY = (int) event.getY();
				int offsetX = currentX - downX;

				int offsetY = currentY - downY;
				int descendY = downY - currentY;
				// The screen closes only after moving more than 50 px right with vertical drift
				// under 50 px either way. Example: press at (10,100), move to
				// (70,120), giving offsetX 60 and offsetY 20, so it closes. Coordinates are local
				// to the touched view.
				if (offsetX > 50 && (offsetY < 50 && offsetY >= 0 || descendY > 0 && descendY < 50)) {
					MoreActivity.this.finish();
					MoreActivity.this.overridePendingTransition(
							R.anim.base_left_in, R.anim.right_out);
				}

			}

			break;
		case R.id.attention_us:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downX = (int) event.getX();
				downY = (int) event.getY();

			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

				currentX = (int) event.getX();
				currentY = (int) event.getY();
				int offsetX = currentX - downX;

				int offsetY = currentY - downY;
				int descendY = downY - currentY;
				if (offsetX > 50 && (offsetY < 50 && offsetY >= 0 || descendY > 0 && descendY < 50)) {
					MoreActivity.this.finish();
					MoreActivity.this.overridePendingTransition(
							R.anim.base_left_in, R.anim.right_out);
				}

			}

			break;
		case R.id.share_bind_ReL:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downX = (int) event.getX();
				downY = (int) event.getY();

			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

				currentX = (int) event.getX();
				currentY = (int) event.getY();
				int offsetX = currentX - downX;

				int offsetY = currentY - downY;
				int descendY = downY - currentY;
				if (offsetX > 50 && (offsetY < 50 && offsetY >= 0 || descendY > 0 && descendY < 50)) {
					MoreActivity.this.finish();
					MoreActivity.this.overridePendingTransition(
							R.anim.base_left_in, R.anim.right_out);
				}

			}

			break;
		case R.id.more_update:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downX = (int) event.getX();
				downY = (int) event.getY();

			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

				currentX = (int) event.getX();
				currentY = (int) event.getY();
				int offsetX = currentX - downX;

				int offsetY = currentY - downY;
				int descendY = downY - currentY;
				if (offsetX > 50 && (offsetY < 50 && offsetY >= 0 || descendY > 0 && descendY < 50)) {
					MoreActivity.this.finish();
					MoreActivity.this.overridePendingTransition(
							R.anim.base_left_in, R.anim.right_out);
				}

			}

			break;
		case R.id.more_advice:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downX = (int) event.getX();
				downY = (int) event.getY();

			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

				currentX = (int) event.getX();
				currentY = (int) event.getY();
				int offsetX = currentX - downX;

				int offsetY = currentY - downY;
				int descendY = downY - currentY;
				if (offsetX > 50 && (offsetY < 50 && offsetY >= 0 || descendY > 0 && descendY < 50)) {
					MoreActivity.this.finish();
					MoreActivity.this.overridePendingTransition(
							R.anim.base_left_in, R.anim.right_out);
				}

			}

			break;
		case R.id.more_cache_clear:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downX = (int) event.getX();
				downY = (int) event.getY();

			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

				currentX = (int) event.getX();
				currentY = (int) event.getY();
				int offsetX = currentX - downX;

				int offsetY = currentY - downY;
				int descendY = downY - currentY;
				if (offsetX > 50 && (offsetY < 50 && offsetY >= 0 || descendY > 0 && descendY < 50)) {
					MoreActivity.this.finish();
					MoreActivity.this.overridePendingTransition(
							R.anim.base_left_in, R.anim.right_out);
				}

			}
			break;
		case R.id.more_switch_account:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downX = (int) event.getX();
				downY = (int) event.getY();

			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

				currentX = (int) event.getX();
				currentY = (int) event.getY();
				int offsetX = currentX - downX;

				int offsetY = currentY - downY;
				int descendY = downY - currentY;
				if (offsetX > 50 && (offsetY < 50 && offsetY >= 0 || descendY > 0 && descendY < 50)) {
					MoreActivity.this.finish();
					MoreActivity.this.overridePendingTransition(
							R.anim.base_left_in, R.anim.right_out);
				}

			}

			break;
		case R.id.pushonofflay:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downX = (int) event.getX();
				downY = (int) event.getY();

			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

				currentX = (int) event.getX();
				currentY = (int) event.getY();
				int offsetX = currentX - downX;

				int offsetY = currentY - downY;
				int descendY = downY - currentY;
				if (offsetX > 50 && (offsetY < 50 && offsetY >= 0 || descendY > 0 && descendY < 50)) {
					MoreActivity.this.finish();
					MoreActivity.this.overridePendingTransition(
							R.anim.base_left_in, R.anim.right_out);
				}

			}

			break;
		default:
			break;
		}
		// Returning false leaves the event to the view's own handling, so scrolling and the
		// pressed-state highlight still work. Once a swipe has closed the screen, the events are
		// kept, so lifting the finger does not click the row.
		return isFinishing();
	}

}
