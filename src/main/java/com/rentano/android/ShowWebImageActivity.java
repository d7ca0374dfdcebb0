/*
 * Activity that shows a web image. It reads the image URL from the "image" extra and opens a
 * loading dialog that a touch outside cannot cancel. After 2000 ms it runs ImageLoadRunnable on a
 * plain Handler.
 */
package com.rentano.android;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.rentano.common.BaseActivity;
import com.rentano.views.LoadingDialog;
import com.rentano.views.ZoomableImageView;

/**
 * 显示网络照片Activity
 */
public class ShowWebImageActivity extends BaseActivity 
{
	private TextView pathView = null;
	
	String imageUrl = null;
	ZoomableImageView imageView = null;
	
	LoadingDialog loadingDialog;

	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.show_webimage);
		
		imageUrl = getIntent().getStringExtra("image");
		pathView = (TextView) findViewById(R.id.show_webimage_imagepath_textview);
		imageView = (ZoomableImageView) findViewById(R.id.show_webimage_imageview);
		
		loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);//点击外部无法取消
		loadingDialog.show();
		
		//显示图片等待一段时间
		handler = new Handler();
		handler.postDelayed(new ImageLoadRunnable(this), 2000);
	}

	@Override
	protected void onDestroy() {
		// Dropping the pending callbacks first keeps the delayed ImageLoadRunnable from running
		// after the activity is gone; the loading dialog is then dismissed before the base cleanup
		// runs.
		handler.removeCallbacksAndMessages(null);
		loadingDialog.dismiss();
		super.onDestroy();
	}
}
