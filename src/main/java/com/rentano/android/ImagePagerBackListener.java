/*
 * Back-button click listener that only finishes the image pager activity.
 */
package com.rentano.android;

import android.view.View;

class ImagePagerBackListener implements View.OnClickListener {
    final ImagePagerActivity pagerActivity;

    ImagePagerBackListener(ImagePagerActivity activity) {
        pagerActivity = activity;
    }

    @Override
    public void onClick(View v) {
        pagerActivity.finish();
    }
}
