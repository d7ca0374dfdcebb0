/*
 * A pull-down reloads page one with a FavRefreshHandler. A pull-up loads the next page with a
 * FavLoadMoreHandler only while offset exceeds page; otherwise it just sends message 1 to
 * messageHandler.
 */
package com.rentano.android.myself;

import com.rentano.views.PullToRefreshView;

/**
 * ListView下拉刷新接口
 */
class FavRefreshListener implements PullToRefreshView.OnRefreshListener {
	final TabTopFavActivity activity;

	FavRefreshListener(final TabTopFavActivity favActivity) {
		this.activity = favActivity;
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		// 开启线程加载帖子第一页数据
		this.activity.loadFavs(new FavRefreshHandler(this));
	}

	// 显示更多帖子
	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
      // Example: offset 3 and page 3 skips the load.
      if(this.activity.offset > this.activity.page){	
		// 开启线程加载更多帖子(第二页以后数据)
		this.activity.loadMoreFavs(new FavLoadMoreHandler(this));
      }else{
    	  this.activity.messageHandler.sendEmptyMessage(1);
      }   		
	}
}
