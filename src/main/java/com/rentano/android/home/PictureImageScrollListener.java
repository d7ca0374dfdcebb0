/*
 * Turns scroll-edge events from the LazyScrollView into loads: the top starts a refresh with the
 * header shown, and the bottom starts the next page with the footer shown.
 */
package com.rentano.android.home;

import android.view.View;

import com.rentano.views.LazyScrollView;

class PictureImageScrollListener implements LazyScrollView.ScrollListener {
	final PictureImageActivity activity;
	PictureImageScrollListener(PictureImageActivity activity){
		this.activity=activity;		
	}
	
	@Override
	public void onTopReached() {
		if(activity.isLoading != true){
			activity.isLoading = true;
			activity.headerView.setVisibility(View.VISIBLE);
            activity.refresh();
        }
	}
	
	@Override
	public void onScrolling() {
		
	}
	
	@Override
	public void onBottomReached() {
		// Both edges wait on isLoading, and the bottom also stops once currentPage reaches
		// pageOffset, the page count.
		if(activity.isLoading != true && activity.currentPage<activity.pageOffset){
			activity.isLoading = true;
			activity.footerView.setVisibility(View.VISIBLE);
			activity.footerLoading.setVisibility(View.VISIBLE);
			activity.loadNextPage(new PictureImageMoreHandler(this));
		}
	}
}
