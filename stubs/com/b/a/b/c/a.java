// Stand-in for the obfuscated image loader's bitmap displayer type (UIL 1.8.6 BitmapDisplayer, as returned by
// DisplayImageOptions.getDisplayer()): a(bitmap, view, from) hands on to display(...).
package com.b.a.b.c;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public class a {
	private final BitmapDisplayer displayer;

	public a(BitmapDisplayer displayer) {
		this.displayer = displayer;
	}

	/** display(bitmap, imageView, loadedFrom) */
	public Bitmap a(Bitmap bitmap, ImageView view, LoadedFrom from) {
		return displayer.display(bitmap, view, from);
	}
}
