// Stand-in for the Baidu map SDK's MapController (com.baidu.mapapi.map.l): a(float) = setZoom, a(boolean) = enableClick,
// a(GeoPoint) = animateTo. No map is drawn, so it only keeps the values.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.b.a_2;

public class l {
	float zoom;
	boolean clickable;
	a_2 center;

	public void a(float zoom) {
		this.zoom = zoom;
	}

	public void a(boolean clickable) {
		this.clickable = clickable;
	}

	public void a(a_2 center) {
		this.center = center;
	}
}
