/*
 * Shows a four-page swipeable guide inside a full-screen PopupWindow. onCreate inflates the popup
 * layout that holds the ViewPager and fills the pager with four inflated guide pages through an
 * inner adapter. It then starts a background thread that is given this activity. The popup appears
 * only when PopupHandler receives a message whose what is 9. The handler reads popupWindow, which
 * initDisplay creates during onCreate before that thread starts.
 */
package com.rentano.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.rentano.common.BaseActivity;
import com.rentano.frame.MyApplication;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity  {
     private ViewPager pager;
     private ArrayList guideViews;
    
     private View popupView;
     PopupWindow popupWindow;
    
    PopupHandler handler;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.guide_main);
        
		MyApplication.getInstance().addActivity(this);
		
		// Created on the UI thread in onCreate, so its messages are handled on that thread, and
		// handleMessage can safely show the popup.
		handler = new PopupHandler();
		
        initDisplay();
        
        initGuideViews();
        
        
        Thread t = new Thread(new GuideStartRunnable(this));
        t.start();
         
        
    }
    
    private void initDisplay(){
    	// The pager lives inside the popup's layout rather than the activity's, so it is looked up
    	// on popupView.
    	popupView = getLayoutInflater().inflate(R.layout.popupwindow, null);
    	pager = (ViewPager) popupView.findViewById(R.id.pager);
		// 设置好参数
		popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
    }
    
    private void initGuideViews(){
    	//取得布局对象
        LayoutInflater mLi = getLayoutInflater();
        View view1 = mLi.inflate(R.layout.guide_layout_1, null);
        View view2 = mLi.inflate(R.layout.guide_layout_2, null);
        View view3 = mLi.inflate(R.layout.guide_layout_3, null);
        View view4 = mLi.inflate(R.layout.guide_layout_4, null);
        
        
        // Only the fourth page's image gets a click listener, and that listener receives this
        // activity.
        ImageView startButton = (ImageView) view4.findViewById(R.id.img4);
        startButton.setOnClickListener(new GuideSkipListener(this));
        
        
        // 将要分页显示的View装入数组中
        guideViews = new ArrayList();
        guideViews.add(view1);
        guideViews.add(view2);
        guideViews.add(view3);
        guideViews.add(view4);
 
        //设置Adapter
        pager.setAdapter(new GuidePagerAdapter());
    }
    
    
    class PopupHandler extends Handler{  
        @Override  
        public void handleMessage(Message msg) {  
          
            super.handleMessage(msg);  
            switch(msg.what){  
                case 9:
                	
                	popupWindow.setAnimationStyle(R.style.anim);
        			// The logo view serves only as the parent whose window the popup attaches to.
        			// Gravity.CENTER with zero offsets centers the full-screen popup.
        			popupWindow.showAtLocation((View) findViewById(R.id.xdt_logo),
        					Gravity.CENTER, 0, 0);
        			
                	break;
            }  
        }  
    }  
    
    /**
     * 指引页面数据适配器
     */
    private class GuidePagerAdapter extends android.support.v4.view.PagerAdapter {
         
        @Override
        public int getCount() {
            return guideViews.size();
        }
 
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by the view itself, because instantiateItem returns the same
            // object it adds, so an identity comparison is enough.
            return view == object;
        }
 
        /**
         * Each position maps to one view stored in guideViews. The same instance is added again
         * whenever the pager asks for that page.
         */
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView((View) guideViews.get(position));
            return guideViews.get(position);
        }
 
        /**
         * Removes the stored view for that position but keeps it in guideViews, so it can be added
         * back later.
         */
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) guideViews.get(position));
        }

		@Override
		public void finishUpdate(View view) {
			
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState above ignores whatever it is given.
			return null;
		}

		@Override
		public void startUpdate(View view) {
			
		}
         
         
    }  
    
     

}
