package com.rentano.android.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.common.BaseActivity;
import com.rentano.common.CommonUtils;

public class WebBusActivity extends BaseActivity {
	
	final Activity activity = this;
	WebView webView;
	
	RelativeLayout noDataLayout;
	ProgressDialog progressDialog4 = null;
    boolean loadSuccess = true;
	private RelativeLayout movieTopLayout;
    
    TextView titleText;
	ImageView backButton;
	
	@Override
	     protected void onCreate(Bundle savedInstanceState){
	         super.onCreate(savedInstanceState);  
	         View view = View.inflate(this, R.layout.movie_layout, null); 
	         setContentView(view);
	         
	         view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_tmd));
	         titleText = (TextView)findViewById(R.id.title_text);
	         titleText.setText("公交");
	         backButton= (ImageView)findViewById(R.id.back);
	         noDataLayout = (RelativeLayout) findViewById(R.id.nodataid);
	    	 movieTopLayout = (RelativeLayout) findViewById(R.id.movietopid);
	         webView = (WebView) findViewById(R.id.wxxy_web_lay);
	         //添加支持javascript
	         webView.getSettings().setJavaScriptEnabled(true);
	         //支持缩放
	         webView.getSettings().setSupportZoom(true);
	        
	         //加入了点击其它连接不会跳到外部浏览器的代码
	         webView.setWebChromeClient(new WebChromeClient(){  
	        	  @Override
	        	  public void onProgressChanged(WebView view, int newProgress)  
	              {  
	                  if(newProgress==100){  
	                  activity.setTitle("加载完成");//程序在拖动条达到100%时取消dialog  
	            	  initDisplay();  
	                  }  
	                  else{  
	                         activity.setTitle("加载中.......");  
	                  }  
	              }
	         });
	         webView.setWebViewClient(new WebViewClient(){
	        	 
	        	 //页面加载错误
	        	 @Override
	        	 public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	        		 if(failingUrl != null && !"tel".equals(failingUrl.substring(0, 3))) {
	        			 loadSuccess = false;
	        			 
	        			 AppUtils.showToast(WebBusActivity.this, "通信失败,请检查网络!", 1);
	        			 view.stopLoading();
		        	     initDisplay();
	        		 
	        			 noDataLayout.setOnClickListener(new BusClickListener(failingUrl));
	        		 }
	        	 }
	        	 	            
	             //重写此方法表明点入网页内部连接时使用本程序打开，不调用外部浏览器
	             @Override
	             public boolean shouldOverrideUrlLoading(final WebView view, final String testUrl) {	            	
	            	 	if(testUrl == null || !"tel".equals(testUrl.substring(0, 3))) { 	            	 		
	                     	view.loadUrl(testUrl);    
	            	  }
	            	 return true; //返回true表示点击内部超链接不跳到外部浏览器，返回false表示点击外部超链接跳到外部浏览器	            	 
	             }
	            
	            @Override
	            public void onPageStarted(WebView view, String testUrl, Bitmap favicon) {
	            		                
	            	if(testUrl != null && !"tel".equals(testUrl.substring(0, 3))) {  
	            		super.onPageStarted(view, testUrl, favicon);
		                progressDialog4 = CommonUtils.createProgressDialog(WebBusActivity.this, null, "数据加载中....", false, true);
	            	}
	            }

	          @Override
	  		  public void onPageFinished(WebView view, String testUrl) {
	      		if(testUrl != null && !"tel".equals(testUrl.substring(0, 3))) {  
	  			  super.onPageFinished(view, testUrl);
	  			  initDisplay();
	  			  if(loadSuccess == true) {
	  				//没有数据不显示，有正常显示
	   				noDataLayout.setVisibility(View.GONE);
	  			  } else {
	  				//重新加载数据要显示
	   				noDataLayout.setVisibility(View.VISIBLE);
	  			  }
	  			}
	            } 
	           });
	         //一律为该网址的跳转都启动本应用内的webview组件，防止转向外部的浏览器打开
	          webView.loadUrl("http://www.transit.example/bus.php?mobile=2");
	          backButton.setOnClickListener(new BusBackListener());	
	     }

	    void initDisplay() {
	    	try {
				if (progressDialog4 != null) {
					progressDialog4.dismiss();
					progressDialog4 = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	  
	  /***返回事件监听***/
	    private class BusBackListener implements OnClickListener{
	    	public void onClick(View v){
	    		WebBusActivity.this.finish();
	    	}
	    }
	    
	    /***页面加载失败重新点击加载事件***/
	    private class BusClickListener implements OnClickListener {
	    	String clicktUrl;
	    	
	    	BusClickListener(String testUrl){
	    		clicktUrl = testUrl;
	    	}
	    	public void onClick(View v){
	    		//重新加载页面
	    		webView.loadUrl(clicktUrl);
	    	}
	    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {  
            if (webView.canGoBack()) {  
                webView.goBack();  
                return true;  
            }else
            	this.finish();
        }  
        return super.onKeyDown(keyCode, event);
	}
}
