/*
 * Loads the activity's image URL into its image view through the shared loader, then dismisses the
 * loading dialog.
 */
package com.rentano.android;

import android.widget.Toast;

import com.rentano.common.AppUtils;

class ImageLoadRunnable implements Runnable {
	
	final ShowWebImageActivity activity;

	ImageLoadRunnable(ShowWebImageActivity activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			ShowWebImageActivity.imageLoader.displayImage(activity.imageUrl, activity.imageView);
			activity.loadingDialog.dismiss();
		} catch (Exception e) {
			activity.loadingDialog.dismiss();
			AppUtils.showToast(activity, "图片加载失败,请检查网络!", Toast.LENGTH_LONG);
			activity.finish();
			e.printStackTrace();
		}
	}
}
