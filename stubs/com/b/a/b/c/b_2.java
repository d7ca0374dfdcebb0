// Stand-in for the obfuscated image loader's com.b.a.b.c.b_2: UIL 1.8.6's FadeInBitmapDisplayer; the static a(view, ms)
// hands on to FadeInBitmapDisplayer.animate.
package com.b.a.b.c;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class b_2 extends FadeInBitmapDisplayer {

	public b_2(int durationMillis) {
		super(durationMillis);
	}

	/** animate(imageView, durationMillis) */
	public static void a(ImageView imageView, int durationMillis) {
		animate(imageView, durationMillis);
	}
}
