/*
 * An in-app web page viewer. It loads the "wapUrl" extra into a ProgressWebView with JavaScript,
 * zoom, plugins, DOM storage and wide-viewport fitting turned on, and attaches BrowserChromeClient
 * and WebPageHolder, both given this activity. The menu button opens SelectXyzdMenuActivity with
 * request code 20, and the result it returns reloads the page or steps back. The hardware back key
 * walks back through WebView history before it closes the screen, and the WebView is paused and
 * resumed along with the activity.
 */
package com.rentano.android.plate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentano.android.R;
import com.rentano.common.BaseActivity;
import com.rentano.frame.MyApplication;
import com.rentano.views.ProgressWebView;

public class XyzdBrowserActivity extends BaseActivity implements View.OnClickListener {

	ProgressWebView webView;
	Intent intent;
	/**
	 * Refers to this same instance, held under the Activity type.
	 */
	final Activity activity = this;
	TextView titleView;
	private ProgressDialog loadingDialog = null;

	boolean ready = true;

	private String wapUrl = "";
	private String wapTitle = "";

	int retryCount = 0;
	int progressValue = 0;

	RelativeLayout noDataLayout;// 无数据显示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xyzd_browser_layout);
		MyApplication.getInstance().addActivity(this);
		intent = getIntent();
		wapUrl = intent.getStringExtra("wapUrl");
		wapTitle = intent.getStringExtra("wapTitle");

		findViewById(R.id.wap_menu).setOnClickListener(this);
		noDataLayout = (RelativeLayout) findViewById(R.id.nodataid);

		webView = (ProgressWebView) findViewById(R.id.wxxy_web_lay);
		titleView = (TextView) findViewById(R.id.wap_title);

		// 启用JavaScript
		webView.getSettings().setJavaScriptEnabled(true);
		// 支持缩放
		webView.getSettings().setSupportZoom(true);
		// 启用插件
		webView.getSettings().setPluginsEnabled(true);
		// PluginState.ON loads plugin content right away rather than on demand.
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);

		// Lets pages use localStorage and sessionStorage, which are off by default.
		webView.getSettings().setDomStorageEnabled(true);

		// 自适应屏幕大小
		webView.getSettings().setUseWideViewPort(true);
		// With wide viewport on, this opens the page zoomed out so its full width fits the screen.
		webView.getSettings().setLoadWithOverviewMode(true);
		// Pinch zoom through these controls also needs setSupportZoom(true), which is set above.
		webView.getSettings().setBuiltInZoomControls(true);

		webView.setWebChromeClient(new BrowserChromeClient(this));
		// Both clients are attached before loadUrl so the very first load already goes through
		// them.
		webView.setWebViewClient(new WebPageHolder(this));
		webView.loadUrl(wapUrl);
		findViewById(R.id.back).setOnClickListener(new BrowserCloseClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wap_menu:
			intent = new Intent(XyzdBrowserActivity.this,
					SelectXyzdMenuActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("wapUrl", wapUrl);
			// Captured when the menu opens, so the menu shows its back button only if the WebView
			// has history at that moment.
			bundle.putBoolean("canBack", webView.canGoBack());
			intent.putExtras(bundle);
			// Request code 20 links the menu's reply to onActivityResult below.
			startActivityForResult(intent, 20);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK comes from the menu's refresh choice and 114 from its back choice. Cancelling
		// the menu returns neither, so nothing changes.
		if (resultCode == RESULT_OK && requestCode == 20) {
			// 刷新
			webView.reload();
		} else if (resultCode == 114 && requestCode == 20) {
			// 后退
			if (webView.canGoBack()) {
				// goBack is called only when history exists, so a back result on the first page is
				// ignored.
				webView.goBack();
			}
		}
	}

	/**
	 * Hides the waitlayout overlay and drops any loading dialog; errors in doing so are only
	 * printed.
	 */
	void initDisplay() {
		try {

			findViewById(R.id.waitlayout)
					.setVisibility(View.GONE);
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				// Clearing the field after dismiss makes later calls skip the dialog.
				loadingDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 重写keyDownEvent作用 1、后退返回上一页 2、back按钮关闭browser
	 */
	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// With history, back goes one page back and consumes the key by returning true. Without
		// history, loading stops, the activity finishes, and the key is still passed to super.
		if ((keyCoder == KeyEvent.KEYCODE_BACK)) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				webView.stopLoading();
				XyzdBrowserActivity.this.finish();
			}
		}
		return super.onKeyDown(keyCoder, event);
	}

	// 随Activity暂停WebView
	@Override
	public void onPause() {
		super.onPause();
		webView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Mirrors webView.onPause(); without it the WebView would stay paused after the activity
		// returns.
		webView.onResume();
	}
}
