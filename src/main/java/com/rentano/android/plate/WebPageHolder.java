package com.rentano.android.plate;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient of the in-app browser: links open inside the WebView, a finished page hides the
 * waiting overlay, and a failed load shows the no-data view, whose tap reloads the failed URL.
 */
class WebPageHolder extends WebViewClient {
	final XyzdBrowserActivity activity;

	WebPageHolder(XyzdBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.initDisplay();
		if (activity.ready) {
			activity.noDataLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.ready = false;
		activity.noDataLayout.setVisibility(View.VISIBLE);
		activity.noDataLayout.setOnClickListener(new LoadUrlClickListener(this, failingUrl));
	}
}
