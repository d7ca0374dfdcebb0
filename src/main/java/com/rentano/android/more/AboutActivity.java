package com.rentano.android.more;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentano.android.R;
import com.rentano.common.BaseActivity;
import com.rentano.frame.MyApplication;

public  class AboutActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener{

    private ImageView backButton;
    private TextView versionText;
    private TextView titleText;
    GestureDetector gestureDetector;
    protected MotionEvent lastDownEvent = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.about_layout); 
        MyApplication.getInstance().addActivity(this);
        
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(R.string.about_us);
        backButton.setOnClickListener(backClickListener);
        
        versionText = (TextView) findViewById(R.id.versionCode);
        
        PackageManager packageManager = getPackageManager();
        try {
			PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			String version = packageInfo.versionName;
			versionText.setText(version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        
        
        RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.li);
    	relativeLayout.setOnTouchListener(this);  
    	gestureDetector = new GestureDetector(this);
    	gestureDetector.setIsLongpressEnabled(true); 
    }

    View.OnClickListener backClickListener	= new AboutBackClickListener(this);
    
    public boolean onTouch(View v, MotionEvent event) 
    { 	
    	 return gestureDetector.onTouchEvent(event);
    } 

	@Override
	public boolean onDown(MotionEvent event) {
		lastDownEvent = MotionEvent.obtain(event);
		System.err.println("ondown");
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e1 == null) {
			e1 = lastDownEvent;
		}
		if(e1 == null || e2 == null) {
			return false;
		}
		
		// A fast, mostly horizontal swipe to the right closes the page
		if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 200
				&& (e1.getY() - e2.getY() >= 0 && e1.getY() - e2.getY() < 50 || e2.getY() - e1.getY() > 0 && e2.getY() - e1.getY() < 50)) {
			finish();
            overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
		} else if (e1.getX() - e2.getX() > 100) {
			Math.abs(velocityX);
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent event) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}
}
