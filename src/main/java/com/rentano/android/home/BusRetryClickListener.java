/*
 * Retry action after a WebView error: it reloads the URL that failed and sets loadSuccess, so
 * onPageFinished will hide the no-data layer again.
 */
package com.rentano.android.home;

import android.view.View;

class BusRetryClickListener implements View.OnClickListener {
    final BusWebViewClient viewClient;
    private final String url;

    BusRetryClickListener(final BusWebViewClient viewClient, String url) {
        this.viewClient = viewClient;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        viewClient.activity.webView.loadUrl(url);
        viewClient.activity.loadSuccess = true;
    }
}
