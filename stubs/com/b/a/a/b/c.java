// Stand-in for the obfuscated image loader's memory cache type (UIL 1.8.6 MemoryCacheAware<String, Bitmap>, as returned
// by ImageLoader.getMemoryCache()): a() = keys(), a(key) = get, b(key) = remove, b() = clear.
package com.b.a.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;

import java.util.Collection;

public class c {
	private final MemoryCacheAware<String, Bitmap> cache;

	public c(MemoryCacheAware<String, Bitmap> cache) {
		this.cache = cache;
	}

	public Collection<String> a() {
		return cache.keys();
	}

	public Bitmap a(String key) {
		return cache.get(key);
	}

	public void b(String key) {
		cache.remove(key);
	}

	public void b() {
		cache.clear();
	}
}
