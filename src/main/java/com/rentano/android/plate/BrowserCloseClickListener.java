/*
 * Close handler that stops any page load on the web view before finishing the browser activity.
 */
package com.rentano.android.plate;

import android.view.View;

class BrowserCloseClickListener implements View.OnClickListener {
 final XyzdBrowserActivity activity;

  BrowserCloseClickListener(XyzdBrowserActivity activity) {
	 this.activity = activity;
 }

 	@Override
 	public void onClick(View v) {
 		activity.webView.stopLoading();
 		activity.finish();
 	}
 }
