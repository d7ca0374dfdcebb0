/*
 * Reload action for a blocked off-site page: it loads the bus start page and marks the load as
 * good before any page callback arrives.
 */
package com.rentano.android.home;

import android.view.View;

class BusReloadClickListener implements View.OnClickListener {
    final BusWebViewClient viewClient;

    BusReloadClickListener(final BusWebViewClient viewClient) {
        this.viewClient = viewClient;
    }

    @Override
    public void onClick(View v) {
        viewClient.activity.webView.loadUrl("http://www.cityforum.example/bus.php?mobile=2");
        viewClient.activity.loadSuccess = true;
    }
}
