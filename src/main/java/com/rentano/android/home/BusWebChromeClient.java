/*
 * Mirrors WebView loading into the WebBusActivity screen: progress sets a loading title and the
 * progress bar, a finished load restores the app name, and the page title fills the activity's
 * title text.
 */
package com.rentano.android.home;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.rentano.android.R;
import com.rentano.common.CommonUtils;

class BusWebChromeClient extends WebChromeClient {

	final WebBusActivity activity;

	BusWebChromeClient(WebBusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.activity.setTitle("Loading...");
		// Scales the 0–100 progress by 100, so 50 becomes 5000.
		activity.activity.setProgress(newProgress * 100);
		if (newProgress == 100) {
			activity.activity.setTitle(R.string.app_name);
		}
	}
	
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		CommonUtils.debugLog("title...","the bus title=== " + title + ",triptitleid=" + activity.titleText.getText());
		activity.titleText.setText(title);
	}
}
