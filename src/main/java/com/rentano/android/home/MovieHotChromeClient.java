/*
 * Mirrors a WebView's load progress in the title of the hosting MovieHotActivity. Any value below
 * 100 shows a loading title; reaching 100 shows a finished title and calls the activity's
 * initDisplay.
 */
package com.rentano.android.home;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class MovieHotChromeClient extends WebChromeClient{
	final MovieHotActivity activity;

	MovieHotChromeClient(MovieHotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress)  
     {  
         if(newProgress==100){  
         activity.setTitle("加载完成");//程序在拖动条达到100%时取消dialog  
     	  activity.initDisplay();  
         }  
         else{  

             activity.setTitle("加载中.......");  
         }  
     }
}
