/*
 * Chrome client for the browser activity's web view that mirrors load progress into the host's
 * title and progress, and copies each received page title into the title view.
 */
package com.rentano.android.plate;

import android.webkit.WebView;

import com.rentano.android.R;
import com.rentano.views.ProgressWebView;

class BrowserChromeClient extends ProgressWebView.ProgressChromeClient {
 final XyzdBrowserActivity activity;

  BrowserChromeClient(XyzdBrowserActivity activity) {
	 // ProgressChromeClient is an inner class of ProgressWebView, so it must be built on the
	 // activity's webView instance, which therefore has to exist first.
	 activity.webView.super();
	 this.activity = activity;
 }

 	@Override
		public void onProgressChanged(WebView view, int progress) {
			super.onProgressChanged(view, progress);

			activity.activity.setTitle("Loading...");
			// The percentage is multiplied by 100, so 45 becomes 4500; the title resets to the app
			// name only at 100.
			activity.activity.setProgress(progress * 100);
			if ((progress == 100)) {
				activity.activity.setTitle(R.string.app_name);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String pageTitle) {
			super.onReceivedTitle(view, pageTitle);
			activity.titleView.setText(pageTitle);
		}
	}
