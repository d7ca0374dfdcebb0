// Stand-in for the obfuscated image loader's com.b.a.b.a.k: UIL 1.8.6's SimpleImageLoadingListener; UIL's callbacks hand
// on to the obfuscated names a(uri, view) = onLoadingStarted, a(uri, view, a_2) = onLoadingFailed,
// a(uri, view, bitmap) = onLoadingComplete, which subclasses override.
package com.b.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

public class k extends SimpleImageLoadingListener implements c {

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
		a(imageUri, view);
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		a(imageUri, view, new a_2(failReason));
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		a(imageUri, view, loadedImage);
	}

	public void a(String imageUri, View view) {
	}

	public void a(String imageUri, View view, a_2 failReason) {
	}

	public void a(String imageUri, View view, Bitmap loadedImage) {
	}
}
