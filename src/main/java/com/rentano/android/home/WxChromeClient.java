/*
 * Reports WebView loading progress and page titles to the web screen.
 */
package com.rentano.android.home;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.rentano.android.R;
import com.rentano.common.CommonUtils;

class WxChromeClient extends WebChromeClient {
    final WebWxActivity activity;

    WxChromeClient(final WebWxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        activity.activity.setTitle("Loading...");
        // Activity progress runs from 0 to 10000 while WebView reports 0 to 100, so 45 becomes
        // 4500.
        activity.activity.setProgress(progress * 100);
        if (progress == 100) {
            activity.activity.setTitle(R.string.app_name);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        CommonUtils.debugLog("title...", "the wxweb title=== " + title + ",title_text=" + activity.titleText.getText());
        // A title reaches titleText only while loadSuccess is set, so a failed load keeps the
        // current text.
        if (activity.loadSuccess) {
            activity.titleText.setText(title);
        }
    }
}
