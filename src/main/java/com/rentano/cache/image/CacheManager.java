package com.rentano.cache.image;

import android.content.Context;

/**
 * Cache manager the screens create with their context; no screen calls anything else on it yet.
 */
public class CacheManager {

	final Context context;

	public CacheManager(Context context) {
		this.context = context;
	}

	/** Nothing is held here to free: images load through the shared image loader. */
	public void release() {
	}
}
