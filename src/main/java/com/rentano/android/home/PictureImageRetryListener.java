/*
 * Retry click on the no-data panel: hides the panel, shows the loading view and asks the handler's
 * activity to load its data again.
 */
package com.rentano.android.home;

import android.view.View;

class PictureImageRetryListener implements View.OnClickListener{
	final PictureImageLoadedHandler handler;
	
	PictureImageRetryListener(PictureImageLoadedHandler handler){
		this.handler=handler;
	}
	
	@Override
	public void onClick(View v) {
		handler.activity.noDataContainer.setVisibility(View.GONE);
		handler.activity.loadingView.setVisibility(View.VISIBLE);
		handler.activity.loadData();
	}
}
