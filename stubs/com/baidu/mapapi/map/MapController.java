// Stand-in for the Baidu map SDK's MapController. No map is drawn, so it only keeps the values.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	float zoom;
	boolean clickable;
	GeoPoint center;

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public void enableClick(boolean clickable) {
		this.clickable = clickable;
	}

	public void animateTo(GeoPoint center) {
		this.center = center;
	}
}
