/*
 * Hosts two tabs, and each tab runs its own activity: Welfare_welfareActivity or
 * Welfare_old_welfareActivity, each launched with a "bid" extra. A radio group stands in for the
 * tab bar and switches tabs by tag when its checked button changes. The "tabselect" extra picks
 * which tab is shown first. Reflection on the TabHost's mCurrentTab field controls when tab
 * content is started.
 */
package com.rentano.android.home;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.rentano.android.R;

import java.lang.reflect.Field;

public class WelfareTabActivity extends TabActivity implements OnCheckedChangeListener {
	private RadioGroup tabRadioGroup;
	private TabHost tabHost;
	private RadioButton welfareRadio;//公益活动
	private RadioButton activitiesRadio;//活动
	private Intent welfareIntent;
	private Intent activitiesIntent;
    private int selectedTab = 0; 
	private RelativeLayout backLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welfare_title);
		
		tabRadioGroup = (RadioGroup) findViewById(R.id.tab_radio);
		tabRadioGroup.setOnCheckedChangeListener(this);
		tabHost = getTabHost();
		welfareRadio = (RadioButton) findViewById(R.id.radio_welfare);
		activitiesRadio = (RadioButton) findViewById(R.id.radio_activities);
		
		backLayout = (RelativeLayout) findViewById(R.id.back);
    	backLayout.setOnClickListener(new WelfareTabCloseListener(this));
    	
    	
    	Field field = null; 
    	try {
			// Setting mCurrentTab to -2, instead of its initial -1, stops addTab from selecting
			// tab 0 by itself, so neither tab's activity starts while the tabs are being added.
			// Any reflection failure is printed and skipped.
			field = tabHost.getClass().getDeclaredField("mCurrentTab");
			//设置成员变量为可以访问
			field.setAccessible(true);
			//通过反射将mCurrentTab设置为-2
			field.setInt(tabHost, -2);
		} catch (SecurityException e1) {
			e1.printStackTrace();
		} catch (NoSuchFieldException e1) {
			e1.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		

		//公益活动内容页面
	    welfareIntent = new Intent(this, Welfare_welfareActivity.class)
						    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    welfareIntent.putExtra("bid", "2228");
		tabHost.addTab(tabHost.newTabSpec("welfare")
			        .setIndicator("", getResources().getDrawable(R.drawable.welfare_tabmid_selector))
			        .setContent(welfareIntent));
	    //活动内容页面
		activitiesIntent = new Intent(this, Welfare_old_welfareActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activitiesIntent.putExtra("bid", "2259");
		tabHost.addTab(tabHost.newTabSpec("activities")
		        .setIndicator("", getResources().getDrawable(R.drawable.welfare_tabmid_selector))
		        .setContent(activitiesIntent));
		
		//显示哪个界面
		 selectedTab = getIntent().getIntExtra("tabselect", 0);
	    try {
			// setCurrentTab does nothing when asked for the index it already holds, so the field
			// is first set to the other index. For tabselect 0 the field holds 1, and
			// setCurrentTab(0) then really switches. A tabselect other than 0 or 1 leaves -2 in
			// the field and checks no radio button. If the field lookup failed, field is null, and
			// the resulting exception is caught here.
			if(selectedTab == 0) {
				field.setInt(tabHost, 1);
				welfareRadio.setChecked(true);
				activitiesRadio.setChecked(false);
			} else if(selectedTab == 1) {
				field.setInt(tabHost, 0);
				welfareRadio.setChecked(false);
				activitiesRadio.setChecked(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	    tabHost.setCurrentTab(selectedTab);		
	}
	
	//Radio监听事件
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Checked ids other than the two radio buttons are ignored.
		switch (checkedId){
			case R.id.radio_welfare:
				tabHost.setCurrentTabByTag("welfare");
				break;
			case R.id.radio_activities:
				tabHost.setCurrentTabByTag("activities");
				break;
		}

	}
	
	 @Override
	 public boolean dispatchKeyEvent(KeyEvent keyEvent) {
		 // Only the first down event of Back is consumed, and it finishes this activity. Repeats,
		 // up events and other keys go to the superclass.
		 if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() == 0) {
			 finish();
		    	 
		     return true;
		 }
	 
		 return super.dispatchKeyEvent(keyEvent);
	 }
}
