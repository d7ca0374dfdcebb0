/*
 * Shows one fixed web page in an in-app WebView under a fixed title, with JavaScript and zoom
 * enabled. Progress and navigation events go to BusWebChromeClient and BusWebViewClient, and taps
 * on the back image go to BusBackClickListener; each of these is given this activity. initDisplay
 * dismisses the progressDialog4 loading dialog if one is showing. The back key steps through the
 * WebView's history before it closes the screen.
 */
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
	         webView.setWebChromeClient(new BusWebChromeClient(this));
	         webView.setWebViewClient(new BusWebViewClient(this));
	         //一律为该网址的跳转都启动本应用内的webview组件，防止转向外部的浏览器打开
	          webView.loadUrl("http://www.cityforum.example/bus.php?mobile=2");
	          backButton.setOnClickListener(new BusBackClickListener(this));	
	     }

	    /**
	     * Dismisses progressDialog4 and then clears it, so a later call with no dialog does
	     * nothing. Any exception thrown by dismiss is printed and ignored.
	     */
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
	  
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps back through pages loaded in the WebView and consumes the key. When
        // there is no history, it finishes the activity and still passes the key to the
        // superclass.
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
