// Stand-in for the obfuscated image loader's com.b.a.b.c_2: UIL 1.8.6's DisplayImageOptions (a final class, so it is
// held here) with its Builder as c_2.a_2; the obfuscated builder members hand on to UIL's Builder.
package com.b.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public class c_2 {

	final DisplayImageOptions options;

	c_2(DisplayImageOptions options) {
		this.options = options;
	}

	/** getDisplayer() */
	public com.b.a.b.c.a y() {
		return new com.b.a.b.c.a(options.getDisplayer());
	}

	public static class a_2 {
		private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

		/** showStubImage */
		public a_2 a(int res) {
			builder.showStubImage(res);
			return this;
		}

		/** showImageForEmptyUri */
		public a_2 b(int res) {
			builder.showImageForEmptyUri(res);
			return this;
		}

		/** showImageOnFail */
		public a_2 c(int res) {
			builder.showImageOnFail(res);
			return this;
		}

		/** resetViewBeforeLoading */
		public a_2 a(boolean b) {
			builder.resetViewBeforeLoading(b);
			return this;
		}

		/** cacheInMemory */
		public a_2 b(boolean b) {
			builder.cacheInMemory(b);
			return this;
		}

		/** cacheOnDisc */
		public a_2 c(boolean b) {
			builder.cacheOnDisc(b);
			return this;
		}

		/** imageScaleType */
		public a_2 a(ImageScaleType type) {
			builder.imageScaleType(type);
			return this;
		}

		/** bitmapConfig */
		public a_2 a(Bitmap.Config config) {
			builder.bitmapConfig(config);
			return this;
		}

		/** displayer */
		public a_2 a(BitmapDisplayer displayer) {
			builder.displayer(displayer);
			return this;
		}

		/** build */
		public c_2 a() {
			return new c_2(builder.build());
		}
	}
}
