// Stand-in for the Baidu map SDK's ItemizedOverlay (com.baidu.mapapi.map.f): a(p) = addItem. Nothing is drawn.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class f {
	final Drawable marker;
	final List<p> items = new ArrayList<p>();

	public f(Drawable marker, MapView mapView) {
		this.marker = marker;
	}

	public void a(p item) {
		items.add(item);
	}
}
