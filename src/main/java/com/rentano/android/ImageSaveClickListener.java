/*
 * Save-button handler that writes the bitmap of the current pager page to a timestamp-named JPEG
 * in the app data directory, then shows a toast with the result.
 */
package com.rentano.android;

import android.view.View;

import com.rentano.common.AppConfig;
import com.rentano.common.AppUtils;
import com.rentano.common.BitmapUtil;

import java.io.IOException;

class ImageSaveClickListener implements View.OnClickListener {
	final ImagePagerActivity pagerActivity;

	ImageSaveClickListener(ImagePagerActivity activity) {
		pagerActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if ((pagerActivity.imageUrls != null)
				&& (pagerActivity.imageUrls.size() > 0))
			try {
				String imagePath = AppConfig.appDataDir
						+ BitmapUtil.getTimestamp() + ".jpg";
				// The bitmap is saved at quality 60, chosen from the slot given by lastPosition.
				// An IOException from the save is caught below and shown as a save-failed toast.
				BitmapUtil.saveBitmap(pagerActivity, imagePath,
						pagerActivity.bitmaps[pagerActivity.lastPosition], 60);
				AppUtils.showToast(pagerActivity, "已保存至" + AppConfig.appDataDir, 1);
			} catch (IOException e) {
				e.printStackTrace();
				AppUtils.showToast(pagerActivity, "保存失败", 1);
			}
	}
}
