package com.rentano.cache.store;

import android.content.Context;

/**
 * Cache manager the screens create with their context; no screen calls anything else on it yet.
 */
public class CacheManager {

	final Context context;

	public CacheManager(Context context) {
		this.context = context;
	}
}
