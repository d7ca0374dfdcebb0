/*
 * Drives the bus web screen through WebView callbacks and shares loadSuccess, noDataLayout and the
 * back button with the activity. Every link loads in the same view. onPageStarted accepts only
 * URLs with the site's own prefix; any other URL stops the load and shows the no-data layer with a
 * reload listener. Errors take the same failure path, but their listener retries the failing URL.
 * onPageFinished reads loadSuccess, which onPageStarted, onReceivedError or a retry click set
 * earlier, to decide whether to hide the no-data layer, and then picks the back icon.
 */
package com.rentano.android.home;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.common.CommonUtils;

class BusWebViewClient extends WebViewClient {
    final WebBusActivity activity;

    BusWebViewClient(final WebBusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        CommonUtils.debugLog("setWebViewClient",
                "errorCode:" + errorCode + ",description:" + description
                        + ",failingUrl:" + failingUrl);
        // Cleared first, so an onPageFinished that follows does not hide the no-data layer shown
        // here.
        activity.loadSuccess = false;
        AppUtils.showToast(activity, "通信失败,请检查网络!", 1);
        activity.noDataLayout.setVisibility(View.VISIBLE);
        view.stopLoading();
        activity.initDisplay();
        activity.noDataLayout.setOnClickListener(new BusRetryClickListener(this, failingUrl));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loading the URL here keeps every navigation inside this WebView
        // instead of handing it to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        CommonUtils.debugLog("url", "url---start-:" + url
        );
        // Only pages of the own site are loaded; anything else is treated as a failure
        if (url.startsWith("http://www.cityforum.example/")) {
            activity.loadSuccess = true;
            activity.initDisplay();
            activity.progressDialog4 = CommonUtils.createProgressDialog(activity, null, "数据加载中....", false, true);
        } else {
            activity.loadSuccess = false;
            AppUtils.showToast(activity, "通信失败,请检查网络!", 1);
            activity.noDataLayout.setVisibility(View.VISIBLE);
            view.stopLoading();
            activity.initDisplay();
            activity.noDataLayout.setOnClickListener(new BusReloadClickListener(this));
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        CommonUtils.debugLog("url", "url---finished-:" +
                url + ",isSuccess=" + activity.loadSuccess
        );
        activity.initDisplay();
        if (activity.loadSuccess) {
            activity.noDataLayout.setVisibility(View.GONE);
        }
        // Each test matches the whole URL and ignores only case, so a top-level page with any
        // extra query text gets the other icon.
        if (url.equalsIgnoreCase("http://www.cityforum.example/bus.php?mobile=2")
                || url.equalsIgnoreCase("http://www.cityforum.example/bus.php?mobile=2")
                || url.equalsIgnoreCase("http://www.cityforum.example/bus.php?mod=index&view=m_huan?mobile=2")
                || url.equalsIgnoreCase("http://www.cityforum.example/bus.php?mod=index&view=m_zhan?mobile=2")
                ) {
            activity.backButton.setImageResource(R.drawable.left);
        } else {
            activity.backButton.setImageResource(R.drawable.wxxy_back);
        }
    }
}
