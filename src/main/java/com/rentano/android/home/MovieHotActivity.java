/*
 * Shows the page from the "url" extra in a WebView with JavaScript and zoom turned on. A loading
 * dialog stays up until the first page title arrives. MovieHotWebViewClient keeps tapped links in
 * the view through handleUrlLoading. MovieHotTitleChromeClient puts each title in the header and
 * calls initDisplay. Back steps through the page history before leaving the screen.
 */
package com.rentano.android.home;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.rentano.android.R;
import com.rentano.common.BaseActivity;
import com.rentano.common.CommonUtils;

/**
 * Movie listings: the page given as the "url" extra in a WebView whose links stay inside it. The
 * header takes the page title.
 */
public class MovieHotActivity extends BaseActivity {
	TextView titleText;
	WebView webView;
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.movie_layout, null);
		setContentView(view);
		// Fades the screen in once its content is set.
		view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_tmd));

		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("看电影");
		findViewById(R.id.back).setOnClickListener(new MovieHotCloseListener(this));
		webView = (WebView) findViewById(R.id.wxxy_web_lay);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.setWebViewClient(new MovieHotWebViewClient(this));
		webView.setWebChromeClient(new MovieHotTitleChromeClient(this));

		// Shown before loadUrl so that it covers the whole first load.
		progressDialog = CommonUtils.createProgressDialog(this, null, "数据加载中....", false, true);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	/** Dismisses the loading dialog. */
	void initDisplay() {
		try {
			// Nulling the field makes later calls do nothing, since every page title calls this
			// method.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Opens a tapped link in the same view; tel: links are ignored. */
	static void handleUrlLoading(MovieHotActivity activity, WebView view, String url) {
		if (url == null || !url.startsWith("tel")) {
			view.loadUrl(url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the page has history, back goes to the previous page and the key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
