/*
 * Displays a web page whose address and title come from the launching Intent's "wapUrl" and
 * "wapTitle" extras, and keeps every link that does not start with "tel" inside the WebView.
 * WebWxViewClient drives each load. When a page starts, it shows a loading dialog. When a load
 * fails, it marks the load as failed and makes a tap on the no-data layout retry. When a page
 * finishes, it hides the dialog, shows or hides that layout according to loadSuccess, and injects
 * a script. The script sends each link tap through the ImageListenerBridge, registered under
 * "imagelistner", into ShowWebImageActivity.
 */
package com.rentano.android.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentano.android.R;
import com.rentano.android.ShowWebImageActivity;
import com.rentano.common.AppUtils;
import com.rentano.common.BaseActivity;
import com.rentano.common.CommonUtils;

public class WebWxActivity extends BaseActivity {
	
	Intent intent;
	
	final Activity activity = this;
	WebView webView;
	
	private RelativeLayout noDataLayout;
	private String url;
	private ProgressDialog progressDialog5 = null;
    /**
     * onReceivedError sets this to false and onPageStarted resets it to true. onPageFinished reads
     * it to decide whether the no-data layout is shown.
     */
    boolean loadSuccess = true;
    
    TextView titleText;
	private ImageView backButton;

    private String title = "";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.wxxy_web_layout, null); 
		setContentView(view);
		
		intent = this.getIntent();
		url = intent.getStringExtra("wapUrl");
		title = intent.getStringExtra("wapTitle");
		
		backButton= (ImageView)findViewById(R.id.back);
		titleText = (TextView)findViewById(R.id.title_text);
        titleText.setText(title);	
		
		view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_tmd));

		noDataLayout = (RelativeLayout) findViewById(R.id.nodataid);
	    webView = (WebView) findViewById(R.id.wxxy_web_lay);
	    //添加支持javascript
	    webView.getSettings().setJavaScriptEnabled(true);
	    //支持缩放
	    webView.getSettings().setSupportZoom(true);
	        
	    //加入了点击其它连接不会跳到外部浏览器的代码
	    webView.setWebChromeClient(new WxChromeClient(this));
	    webView.setWebViewClient(new WebWxViewClient());
	     //一律为该网址的跳转都启动本应用内的webview组件，防止转向外部的浏览器打开
	    webView.loadUrl(url);
	    //激活WebView为活跃状态，能正常执行网页的响应 
	    webView.requestFocus(); 
	    //webView注册一个JS接口类，用于JS调用Android的方法
	    webView.addJavascriptInterface(new ImageListenerBridge(WebWxActivity.this), "imagelistner"); 
	    
	    backButton.setOnClickListener(new WxBackClickListener(this));	
	    
	}
	
	
	// 注入js函数监听
	private void injectImageListener() {
		webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"a\"); "
						+ "for(var i=0;i<objs.length;i++)  "
						+ "{    objs[i].onclick=function()  "
						+ "    {          window.imagelistner.openA(this.href);  "
						+ "    }  }" + "})()");
	}
	
	
	/**
	 * This object is exposed to page JavaScript. It keeps the activity as its context so that
	 * openA can start an activity from it.
	 */
	public class ImageListenerBridge  
    {  
        private Context context;  
  
        public ImageListenerBridge(Context context)  
        {  
            this.context = context;  
              
        }  

        /**
         * Called by the injected script when a link is tapped: shows the address in ShowWebImageActivity.
         */
        @JavascriptInterface
        public void openA(String href)
        {
            Intent intent = new Intent();
            intent.putExtra("image", href);
            intent.setClass(context, ShowWebImageActivity.class);
            context.startActivity(intent);
        }
    }  
	
	
	
	class WebWxViewClient extends WebViewClient {	 
		final WebWxActivity activity = WebWxActivity.this;

		private WebWxViewClient() {
		}

		//页面加载错误
	   	 @Override
	   	 public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	   		 // Addresses starting with "tel" are ignored here. For any other failure, the dialog
	   		 // is dismissed, the failed state is recorded for onPageFinished, and a tap on the
	   		 // no-data layout retries failingUrl through WxRetryClickListener.
	   		 if(failingUrl != null && !"tel".equals(failingUrl.substring(0, 3))) {
	   			 loadSuccess = false;
	   			 
	   			 AppUtils.showToast(WebWxActivity.this, "通信失败,请检查网络!", 1);
	   			 view.stopLoading();
	   			 initDisplay();
	   			 noDataLayout.setOnClickListener(new WxRetryClickListener(this, failingUrl));
	   		 }
	   	 }
	   	 
	       //重写此方法表明点入网页内部连接时使用本程序打开，不调用外部浏览器
	       @Override
	       public boolean shouldOverrideUrlLoading(final WebView view, final String testUrl) {	            	
	      	 	// Returning true means a link is never handed to another app. Addresses that do
	      	 	// not start with "tel" load into this same view, and "tel" ones are dropped.
	      	 	if(testUrl == null || !"tel".equals(testUrl.substring(0, 3))) { 	            	 		
	               	view.loadUrl(testUrl);    
	      	  }
	      	 return true; //返回true表示点击内部超链接不跳到外部浏览器，返回false表示点击外部超链接跳到外部浏览器	            	 
	       }
	      
	      @Override
	      public void onPageStarted(WebView view, String testUrl, Bitmap favicon) {
	      		                
	      	if(testUrl != null && !"tel".equals(testUrl.substring(0, 3))) {  
	      		super.onPageStarted(view, testUrl, favicon);
	      		// Each new load starts out as successful. initDisplay runs before the new dialog
	      		// is created, so a dialog from an earlier load is dismissed first.
	      		loadSuccess = true;
	      		initDisplay();
	      		progressDialog5 = CommonUtils.createProgressDialog(WebWxActivity.this, null, "数据加载中....", false, true);
	      	}
	      }

	       @Override
	       public void onPageFinished(WebView view, String testUrl) {
	       	if(testUrl != null && !"tel".equals(testUrl.substring(0, 3))) {  
	   			  super.onPageFinished(view, testUrl);
	   			  //由于webview加载完之后才能添加js函数
	   		      injectImageListener();
	   			  initDisplay();
	   			  if(loadSuccess == true) {
	   			  //没有数据不显示，有正常显示
	    				noDataLayout.setVisibility(View.GONE);
	   			  } else {
	   				//重新加载数据要显示
	    				noDataLayout.setVisibility(View.VISIBLE);
	   			 }
	   			  
	            	if(testUrl.equalsIgnoreCase(url)) {
	            		backButton.setImageResource(R.drawable.back);
	            	} else {
	            		backButton.setImageResource(R.drawable.back);
	                }
	        }
      } 
	}

    /**
     * Dismisses progressDialog5 and then clears it, so later calls do nothing until onPageStarted
     * creates a new dialog. Any exception thrown by dismiss is printed and ignored.
     */
    void initDisplay() {
    	try {
			if (progressDialog5 != null) {
				progressDialog5.dismiss();
				progressDialog5 = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
  
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, Back returns to the previous page and consumes the key.
        // Otherwise the activity finishes.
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
