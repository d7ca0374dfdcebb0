package com.rentano.views;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.MapView;

/**
 * The map layer holding the violation spot's marker.
 */
public class MarkerOverlay extends com.baidu.mapapi.map.f {

	public MarkerOverlay(Drawable marker, MapView mapView) {
		super(marker, mapView);
	}
}
