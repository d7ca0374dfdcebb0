/*
 * Retry action for the web screen: it reloads the URL that failed and sets loadSuccess again, so
 * later titles are shown.
 */
package com.rentano.android.home;

import android.view.View;

class WxRetryClickListener implements View.OnClickListener {
    final WebWxActivity.WebWxViewClient holder;
    private final String url;

    WxRetryClickListener(final WebWxActivity.WebWxViewClient holder, String url) {
        this.holder = holder;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        holder.activity.webView.loadUrl(url);
        holder.activity.loadSuccess = true;
    }
}
