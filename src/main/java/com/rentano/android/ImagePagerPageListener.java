/*
 * Keeps the pager's title text and its remembered position in step with the page the user lands
 * on; the scroll callbacks do nothing.
 */
package com.rentano.android;

import android.support.v4.view.ViewPager;

class ImagePagerPageListener implements ViewPager.OnPageChangeListener {
    final ImagePagerActivity pagerActivity;

    ImagePagerPageListener(ImagePagerActivity activity) {
        pagerActivity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The position is zero-based, so the title shows position + 1; for example, position 2
        // fills the first format slot with "3".
        String text = String.format(pagerActivity.pageFormat, (position + 1) + "", pagerActivity.imageCount);
        pagerActivity.titleText.setText(text);
        // The save button reads lastPosition to choose which bitmap to write.
        pagerActivity.lastPosition = position;
    }
}
