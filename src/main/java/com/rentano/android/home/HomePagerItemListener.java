/*
 * Opens a forum post when a page of the pager is tapped. The tapped index picks an entry from the
 * activity's topFlashList, whose getUrl value is sent as the "tid" extra along with an empty
 * "fid". The page index must be a valid position in that list.
 */
package com.rentano.android.home;

import android.content.Intent;

import com.rentano.android.plate.ForumPostActivity;
import com.rentano.data.Banner;
import com.rentano.views.ChildViewPager;

class HomePagerItemListener implements ChildViewPager.OnPageTapListener {
	final HomeActivity activity;

    HomePagerItemListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageTapped(int page) {
        Intent intent = new Intent(activity, ForumPostActivity.class);
        intent.putExtra("fid", "");
        intent.putExtra("tid", activity.topFlashList.get(page).getUrl());
        activity.startActivity(intent);
    }

}
