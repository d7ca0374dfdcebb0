package com.rentano.cache.memory;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * The in-memory cache of the thread page's images, by image URL.
 */
public class BitmapCache {
	public Map bitmaps = new HashMap();

	public Bitmap get(String key) {
		return (Bitmap) bitmaps.get(key);
	}

	public void put(String key, Bitmap bitmap) {
		bitmaps.put(key, bitmap);
	}

	public void clear() {
		bitmaps.clear();
	}
}
