/*
 * Hosts two picture tabs in a FrameLayout, without a ViewPager. TabPagerAdapter creates a
 * PictureImageActivity for each position with category "0" or "1". showTab attaches a tab by
 * calling the adapter's instantiateItem, setPrimaryItem and finishUpdate in that order. The static
 * needsRefresh flag is cleared in onCreate and read, then cleared, by the category "0" tab's
 * onResume.
 */
package com.rentano.android.home;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.rentano.android.R;

public class PictureMainActivity extends FragmentActivity {
	
	private ImageView pictureButton;
	private ImageView backButton;
	private RadioGroup tabGroup;
	private FrameLayout contentLayout;
	private TabPagerAdapter pagerAdapter;
	String label;
	SharedPreferences preferences;
	
	/**
	 * Static and therefore shared by every instance in the process; there is no synchronization
	 * around it.
	 */
	public static boolean needsRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_main);
		
		PictureMainActivity.needsRefresh = false;
		backButton = (ImageView) findViewById(R.id.back);
		tabGroup = (RadioGroup) findViewById(R.id.tab_radio);
		contentLayout = (FrameLayout) findViewById(R.id.layout_content);
        pictureButton = (ImageView) findViewById(R.id.pictureview);
		pictureButton.setOnClickListener(new PictureMainLoginClickListener(this));
        backButton.setOnClickListener(new PictureMainCloseListener(this));
        
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        showTab(0);
        
        tabGroup.setOnCheckedChangeListener(new PictureMainTabListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * FragmentPagerAdapter reuses a fragment already held by the FragmentManager for this
	 * position, and finishUpdate commits the pending transaction that attaches it.
	 */
	public void showTab(int idx) {

		Fragment fragment = (Fragment) pagerAdapter.instantiateItem(contentLayout, idx);
		pagerAdapter.setPrimaryItem(contentLayout, idx, fragment);
		pagerAdapter.finishUpdate(contentLayout);
	}

	public class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

		public TabPagerAdapter(android.support.v4.app.FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			switch (i) {
			case 0:
				PictureImageActivity tab1 = new PictureImageActivity();
				tab1.setCategory("0");
				return tab1;
			case 1:
				PictureImageActivity tab2 = new PictureImageActivity();
				tab2.setCategory("1");
				return tab2;
			}
			// Any position other than 0 or 1 falls back to a category "0" tab.
			PictureImageActivity tab = new PictureImageActivity();
			tab.setCategory("0");
			return tab;
		}

		/**
		 * Returns 2, matching the two positions handled in getItem(int).
		 */
		@Override
		public int getCount() {
			return 2;
		}
	}
}
