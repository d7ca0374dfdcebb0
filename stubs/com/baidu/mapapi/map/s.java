// Stand-in for the Baidu map SDK's PopupOverlay (com.baidu.mapapi.map.s): a(view, point, yOffset) = showPopup. No map
// is drawn, so it only keeps the view and point shown.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.platform.comapi.b.a_2;

public class s {
	final PopupClickListener listener;
	View view;
	a_2 point;

	public s(MapView mapView, PopupClickListener listener) {
		this.listener = listener;
	}

	public void a(View view, a_2 point, int yOffset) {
		this.view = view;
		this.point = point;
	}
}
