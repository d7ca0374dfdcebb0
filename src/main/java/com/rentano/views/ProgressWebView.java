/*
 * A WebView with a thin horizontal ProgressBar child that stays at the top of the visible area,
 * fed by its own WebChromeClient. onScrollChanged moves the bar's absolute position to the scroll
 * offset, and the client shows, updates or hides the bar as pages load.
 */
package com.rentano.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {
	
	private ProgressBar progressBar;
	
	@SuppressWarnings("deprecation")
	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// WebView lays children out with AbsoluteLayout params: full width, 3 px tall, at (0, 0).
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.FILL_PARENT, 3, 0, 0));
		addView(progressBar);
		
		setWebChromeClient(new ProgressChromeClient());
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
	    // l and t are the new scroll offsets, so the bar follows the visible top-left corner.
	    lp.x = l;
	    lp.y = t;
	    progressBar.setLayoutParams(lp);
	    
	    super.onScrollChanged(l, t, oldl, oldt);
	}
	
    public class ProgressChromeClient extends WebChromeClient {
    	@Override
    	public void onProgressChanged(WebView view, int newProgress) {
	    	// At 100 the bar hides. Any lower value shows it again if hidden and updates the
	    	// progress.
	    	if (newProgress == 100) {
	    		progressBar.setVisibility(GONE);
	    	} else {
	    		if (progressBar.getVisibility() == GONE) {
	    			progressBar.setVisibility(VISIBLE);
	    		}
	    		progressBar.setProgress(newProgress);
	    	}
	    	super.onProgressChanged(view, newProgress);
    	}
    }
}
