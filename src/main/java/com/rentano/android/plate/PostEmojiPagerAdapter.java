/*
 * Feeds the activity's prebuilt emoji page views to a ViewPager, with the page count following
 * expressionPages.size(). Each page view is added on instantiation and returned as its own key,
 * which is why isViewFromObject compares identity. On destroy, the view is removed from the pager
 * again.
 */
package com.rentano.android.plate;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class PostEmojiPagerAdapter extends PagerAdapter {
	final PostThreadActivity activity;

	PostEmojiPagerAdapter(PostThreadActivity paramPostThreadActivity) {
		this.activity = paramPostThreadActivity;
	}

	@Override
	public boolean isViewFromObject(View paramView, Object paramObject) {
		return paramView == paramObject;
	}

	@Override
	public int getCount() {
		return this.activity.expressionPages.size();
	}

	@Override
	public void destroyItem(View paramView, int paramInt, Object paramObject) {
		((ViewPager) paramView).removeView((View) this.activity.expressionPages.get(paramInt));
	}

	@Override
	public Object instantiateItem(View paramView, int paramInt) {
		((ViewPager) paramView).addView((View) this.activity.expressionPages.get(paramInt));
		return this.activity.expressionPages.get(paramInt);
	}
}
