// Stand-in for the Baidu map SDK's MyLocationOverlay (com.baidu.mapapi.map.n): a(g) = setData, c() = enableCompass.
// Nothing is drawn.
package com.baidu.mapapi.map;

public class n {
	g data;

	public n(MapView mapView) {
	}

	public void a(g data) {
		this.data = data;
	}

	public void c() {
	}
}
