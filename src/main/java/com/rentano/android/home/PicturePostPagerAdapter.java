/*
 * ViewPager adapter over the activity's prebuilt pageViews list. Each page object is the stored
 * view itself: it is added to the pager when created and removed when destroyed, so a page matches
 * only its own view.
 */
package com.rentano.android.home;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class PicturePostPagerAdapter extends PagerAdapter {
	
	final PicturePostActivity activity;
	
	PicturePostPagerAdapter(PicturePostActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return activity.pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View v, Object obj) {
		return v == obj;

	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(activity.pageViews.get(position));

	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(activity.pageViews.get(position));
		return activity.pageViews.get(position);
	}

}
