/*
 * Sends every navigation in the MovieHotActivity's WebView to the activity's static URL handler;
 * returning true stops the WebView from loading the URL itself.
 */
package com.rentano.android.home;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class MovieHotWebViewClient extends WebViewClient {
	
final MovieHotActivity activity;
	
	MovieHotWebViewClient(MovieHotActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		MovieHotActivity.handleUrlLoading(activity, view, url);
		return true;
	}
}
