/*
 * Shows one of three fragment pages in a FrameLayout and switches between them through
 * ForumMainCheckedListener on the radio group. showTab drives a FragmentPagerAdapter by hand, with
 * no ViewPager. instantiateItem adds or reuses the page's fragment, setPrimaryItem marks it as
 * current, and finishUpdate commits the pending transaction.
 */
package com.rentano.android.plate;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.rentano.android.R;

/** 
 * 版块主页Activity
 */
public class ForumMainActivity extends FragmentActivity {
	MainPagerAdapter pagerAdapter;
	private RadioGroup radioGroup; //选项按钮RadioGroup
	private FrameLayout contentLayout; //选项内容框架布局
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_main);
		// initGroupGUI must run first, because showTab(0) inside initGroupData needs contentLayout
		// as its container.
		initGroupGUI();
		initGroupData();
	}
	/** CALL:初始化页面显示 */
	private void initGroupGUI(){
		radioGroup=(RadioGroup) findViewById(R.id.tab_radio);
		contentLayout=(FrameLayout) findViewById(R.id.layout_content);
	}
	/** CALL:创建页面适配器，显示第一页并监听选项切换 */
	private void initGroupData(){
		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
		showTab(0);
		radioGroup.setOnCheckedChangeListener(new ForumMainCheckedListener(this));
	}
	public void showTab(int idx){
		Fragment fragment= (Fragment) pagerAdapter.instantiateItem(contentLayout,idx);
		pagerAdapter.setPrimaryItem(contentLayout, idx, fragment);
		pagerAdapter.finishUpdate(contentLayout);
    }

    public class MainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter{

		public MainPagerAdapter(android.support.v4.app.FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
				// Pages 0 and 1 are ForumLifeActivity with forum type "0" and "1", and page 2 is
				// ForumReadedActivity; any other position gets a ForumLifeActivity with no type
				// set.
				Fragment fragment = null;
				switch(position){
					case 0:
						fragment=new ForumLifeActivity();
						((ForumLifeActivity)fragment).setForumType("0");
						break;
					case 1:
						fragment=new ForumLifeActivity();
						((ForumLifeActivity)fragment).setForumType("1");
						break;
					case 2:	
						fragment=new ForumReadedActivity();
						break;
					default :					
						fragment=new ForumLifeActivity();
						break;
				}
			return fragment;
		}
		@Override
		public int getCount() {
			// Three pages, matching positions 0 to 2 in getItem(int).
			return 3;
		}
    }
}
