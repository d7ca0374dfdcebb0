/*
 * Loads the captured URL into the holder activity's web view, then sets that activity's ready flag
 * to true.
 */
package com.rentano.android.plate;

import android.view.View;

class LoadUrlClickListener implements View.OnClickListener {
final WebPageHolder owner;

	private final String url;

		LoadUrlClickListener(final WebPageHolder owner, final String url) {
			this.owner = owner;
			this.url = url;
		}

		@Override
		public void onClick(View v) {
			owner.activity.webView.loadUrl(url);
			owner.activity.ready = true;
		}
	}
