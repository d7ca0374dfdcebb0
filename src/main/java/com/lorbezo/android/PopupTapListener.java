package com.lorbezo.android;

import com.baidu.mapapi.map.PopupClickListener;

/**
 * Taps on the map popup of the violation place: the popup only shows text, so a tap changes
 * nothing.
 */
class PopupTapListener implements PopupClickListener {
	final IllegalMapActivity activity;

	PopupTapListener(IllegalMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClickedPopup(int index) {
	}
}
