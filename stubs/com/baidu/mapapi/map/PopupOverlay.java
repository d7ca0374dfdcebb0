// Stand-in for the Baidu map SDK's PopupOverlay. No map is drawn, so showPopup only keeps the view and point shown.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay {
	final PopupClickListener listener;
	View view;
	GeoPoint point;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.listener = listener;
	}

	public void showPopup(View view, GeoPoint point, int yOffset) {
		this.view = view;
		this.point = point;
	}
}
