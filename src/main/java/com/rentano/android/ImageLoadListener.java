/*
 * Universal Image Loader callback for one page of the image pager. It shows that page's progress
 * bar while the image loads and hides it when loading ends, whether it succeeded or failed. On
 * failure it shows a toast; on success it records the bitmap in the activity's arrays at this
 * page's position.
 */
package com.rentano.android;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener {
	private final ProgressBar progressBar;
	final 
	ImagePagerActivity.ImagePagerAdapter holder;
    private final int position;

    ImageLoadListener(ImagePagerActivity.ImagePagerAdapter holder, ProgressBar progressBar, int position) 
    {
        this.holder = holder;
    	this.progressBar = progressBar;
        this.position = position;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        String message = null;
        // IO_ERROR and NETWORK_DENIED both give the network-error text, DECODING_ERROR gives the
        // load-failed text and UNKNOWN gives the unknown-error text. Any other reason type leaves
        // message null, so no toast appears.
        switch (failReason.getType()) {
            case IO_ERROR:
                message = "网络异常";
                break;
            case DECODING_ERROR:
                message = "图片加载失败";
                break;
            case NETWORK_DENIED:
                message = "网络异常";
                break;
            case UNKNOWN:
                message = "未知错误";
                break;
        }
        if (message != null) {
            Toast.makeText(holder.pagerActivity, message, Toast.LENGTH_SHORT).show();
        }

        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        progressBar.setVisibility(View.GONE);
        // Only an empty slot is filled, so a second completed load for the same page keeps the
        // bitmap that was stored first.
        if (null == holder.pagerActivity.bitmaps[position]) {
            holder.pagerActivity.bitmaps[position] = loadedImage;
            holder.pagerActivity.loadedBitmaps[position] = loadedImage;
        }
    }
}
