// Stand-in for the obfuscated image loader com.b.a.b.d_2: it is Universal Image Loader 1.8.6's ImageLoader
// (com.nostra13.universalimageloader.core.ImageLoader) under the obfuscated name; each obfuscated member hands on to
// UIL. UIL must be initialised once at the program's start: d_2.a().init(ImageLoaderConfiguration.createDefault(ctx)).
package com.b.a.b;

import android.widget.ImageView;

import com.b.a.a.b.c;
import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.core.ImageLoader;

public class d_2 extends ImageLoader {

	private static volatile d_2 instance;

	protected d_2() {
	}

	/** getInstance() */
	public static d_2 a() {
		if (instance == null) {
			synchronized (d_2.class) {
				if (instance == null) {
					instance = new d_2();
				}
			}
		}
		return instance;
	}

	/** displayImage(uri, view) */
	public void a(String uri, ImageView view) {
		displayImage(uri, view);
	}

	/** displayImage(uri, view, options) */
	public void a(String uri, ImageView view, c_2 options) {
		displayImage(uri, view, options == null ? null : options.options);
	}

	/** displayImage(uri, view, options, listener) */
	public void a(String uri, ImageView view, c_2 options, com.b.a.b.a.c listener) {
		displayImage(uri, view, options == null ? null : options.options, listener);
	}

	/** getMemoryCache() */
	public c b() {
		return new c(getMemoryCache());
	}

	/** clearMemoryCache() */
	public void c() {
		clearMemoryCache();
	}

	/** clearDiscCache() */
	public void d() {
		clearDiscCache();
	}

	/** Another loader's name for clearMemoryCache(). */
	public void clearCache() {
		clearMemoryCache();
	}

	/** Another loader's name for destroy(). */
	public void release() {
		destroy();
	}

	/** Another loader's name for getDiscCache(). */
	public DiscCacheAware getFileCache() {
		return getDiscCache();
	}
}
