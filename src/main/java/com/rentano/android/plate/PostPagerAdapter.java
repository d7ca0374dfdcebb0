/*
 * Backs a ViewPager with the prebuilt views in ForumPostActivity.pagerViews. Each page key is the
 * view itself: it is added to the pager when the page is created and removed when the page is
 * destroyed.
 */
package com.rentano.android.plate;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class PostPagerAdapter extends PagerAdapter {
    final ForumPostActivity forumActivity;

    PostPagerAdapter(final ForumPostActivity forumActivity) {
        this.forumActivity = forumActivity;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) forumActivity.pagerViews.get(position));
        // Returning the view as the key lets isViewFromObject match pages by identity.
        return forumActivity.pagerViews.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows pagerViews, so changing that list needs notifyDataSetChanged
        // before the pager sees it.
        return forumActivity.pagerViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
