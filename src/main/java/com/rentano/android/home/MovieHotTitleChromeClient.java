/*
 * When the MovieHotActivity's WebView reports a page title, shows it in the activity's title text
 * and then asks the activity to set up its display.
 */
package com.rentano.android.home;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class MovieHotTitleChromeClient extends WebChromeClient {
	final MovieHotActivity activity;
	MovieHotTitleChromeClient(MovieHotActivity activity){
		this.activity = activity;
	}
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		activity.titleText.setText(title);
		activity.initDisplay();
	}
}
