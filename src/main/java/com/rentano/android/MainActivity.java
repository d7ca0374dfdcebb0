/*
 * Splash screen that records the screen size in AppConfig. With a network it downloads an
 * advertising image in an ImageLoadTask; without one it shows a bundled image and an alert whose
 * button gets a MainExitListener. The task's outcome reaches MainSplashHandler as a message whose
 * what is 25 on success and -1 on failure. A FutureTimeoutThread is started on every launch, and
 * onDestroy recycles the downloaded bitmap.
 */
package com.rentano.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.rentano.common.AppConfig;
import com.rentano.common.BaseActivity;
import com.rentano.frame.JsonProcess;
import com.rentano.frame.MyApplication;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
	
	final void initDisplay() {
    	Handler handle = new Handler();
		handle.postDelayed(new StartupCheckRunnable(this), 1000);
	}
	
	Bitmap adBitmap;
	ImageView adImageView;
	
	
	
	private final  int splashDelay = 1000;
	
	public Handler handler;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_layout);
		
		adImageView = (ImageView) findViewById(R.id.Adver_img);
		MyApplication.getInstance().addActivity(this);
		
		//显示屏分辨率
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Written to AppConfig before the task starts, because loadImage reads both values.
        AppConfig.screenWidth  = metrics.widthPixels;
        AppConfig.screenHeight = metrics.heightPixels;
       
        loadTask = new ImageLoadTask();
    	
        if(isNetworkAvailable(this)){
        	// The single argument must be "img". Any other value makes loadImage return an empty
        	// result, for which handleResult sends no message.
        	loadTask.execute(new String[]{"img"});
        }else{
        	adImageView.setImageResource(R.drawable.main640_main920);
        	
        	AlertDialog.Builder b = new AlertDialog.Builder(this);
	    	b.setTitle("提示").setMessage("没有可用网络!")
	    	.setPositiveButton("确定", new MainExitListener(this))
	    	.create();
	    	b.show();
        }
        
		// Assigned after the task starts, yet still in time, because onPostExecute runs on the UI
		// thread only after onCreate returns.
		handler = new MainSplashHandler(this);
		
		
        Thread futureTime = new FutureTimeoutThread(this);
        futureTime.start();
        
        
    }

	
	List bitmapList;
	private String imageUrl;

	 class ImageLoadTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			// execute was given a String[] as the whole varargs array, so this cast holds.
			return loadImage((String[]) params);
		}
		@Override
		protected void onPostExecute(Object result) {
			handleResult((String) result);
		}
		protected String loadImage(String... params) {
			String result = "";
			if (params[0].equals("img")) {
				try {
					bitmapList = new ArrayList();
					imageUrl = "";

					// Asks JsonProcess for the ad image URL with the argument "1"; an empty URL is
					// treated as failure.
					imageUrl = JsonProcess.getTopAdImageUrl("1");
					
					if (imageUrl.length() > 0 && !imageUrl.equals("")
							&& imageUrl != null) {
						adBitmap = null;
						URL url = new URL(imageUrl);
						InputStream is = url.openStream();
						// The stream is closed in finally even if decoding throws.
						try {
							adBitmap = BitmapFactory.decodeStream(is);
						} finally {
							is.close();
						}

						adBitmap.getScaledHeight(AppConfig.screenHeight-100);
						adBitmap.getScaledWidth(AppConfig.screenWidth);
						
						bitmapList.add(adBitmap);
					} else {
						// An empty URL ends the task with the failure result before any download.
						result = "ping_me_error";
						return result;
					}
					if (bitmapList != null) {
						result = "list_success";
					} else {
						result = "ping_me_error";
					}
				} catch (Exception e) {
					// A failed download shows the bundled image, as an empty URL does.
					e.printStackTrace();
					result = "ping_me_error";
				}
			}
			return result;
		}
		protected void handleResult(String result) {
			super.onPostExecute(result);
			// Results other than the two known strings, such as the empty one, send no message.
			if (result.equals("list_success")) {
				Message message = Message.obtain();
				message.what = 25;
				handler.sendMessage(message);
			} else if (result.equals("ping_me_error")) {
				Message message = Message.obtain();
				message.what = -1;
				handler.sendMessage(message);
			}
		}
	}
	ImageLoadTask loadTask;
    
	public boolean isNetworkAvailable(Context context) {
		// A null context and having no active network both count as unavailable.
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable();
			} else {
				return false;
			}
		}
		return false;
	}
	
	//动画
	AlphaAnimation fadeAnimation;
	Intent intent;

	@Override
	public void onResume() {
		super.onResume();
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		
		// Recycled once, and the field is then nulled so this check fails on any later pass.
		if (adBitmap != null && !adBitmap.isRecycled()) {
			adBitmap.recycle();
			adBitmap = null;
		}
		super.onDestroy();
	}
	
}
