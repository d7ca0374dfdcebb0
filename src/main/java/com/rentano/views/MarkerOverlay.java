package com.rentano.views;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;

/**
 * The map layer holding the violation spot's marker.
 */
public class MarkerOverlay extends ItemizedOverlay {

	public MarkerOverlay(Drawable marker, MapView mapView) {
		super(marker, mapView);
	}
}
