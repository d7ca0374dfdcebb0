// Stand-in for the Baidu map SDK's MapView: the map renderer is not rebuilt (no tiles, no native code), so this is a
// plain View that keeps its controller and overlay list. Obfuscated members: i() = getController,
// a(boolean) = setBuiltInZoomControls, k() = getOverlays, j() = refresh, a() = onPause, b() = onResume, m() = destroy,
// b(Bundle) = onSaveInstanceState, a(Bundle) = onRestoreInstanceState.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private final l controller = new l();
	private final List<Object> overlays = new ArrayList<Object>();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public l i() {
		return controller;
	}

	public void a(boolean builtInZoomControls) {
	}

	public List<Object> k() {
		return overlays;
	}

	public void j() {
		invalidate();
	}

	public void a() {
	}

	public void b() {
	}

	public void m() {
		overlays.clear();
	}

	public void b(Bundle outState) {
	}

	public void a(Bundle savedState) {
	}
}
