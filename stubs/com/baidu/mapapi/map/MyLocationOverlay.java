// Stand-in for the Baidu map SDK's MyLocationOverlay. Nothing is drawn.
package com.baidu.mapapi.map;

public class MyLocationOverlay {
	LocationData data;

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	public void enableCompass() {
	}
}
