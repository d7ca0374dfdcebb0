/*
 * Back button for the bus web screen: steps back through the WebView history while there is any,
 * and closes the screen once none is left.
 */
package com.rentano.android.home;

import android.view.View;

class BusBackClickListener implements View.OnClickListener {
    final WebBusActivity activity;

    BusBackClickListener(final WebBusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
