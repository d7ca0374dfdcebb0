/*
 * Opens the result list for one search keyword. A click starts HomeSearchListActivity, passing the
 * keyword held at construction as the "titlename" extra.
 */
package com.rentano.android.home;

import android.content.Intent;
import android.view.View;

import com.rentano.data.SearchKeyword;

/**
 * 搜索项点击事件
 * 
 */
class SearchItemClickListener implements View.OnClickListener {
	final HomeSearchAdapter adapter;
	private final SearchKeyword item;

	SearchItemClickListener(
			HomeSearchAdapter adapter,
			SearchKeyword item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.adapter.activity,
				HomeSearchListActivity.class);
		intent.putExtra("titlename", item.getKeyword());
		this.adapter.activity.startActivity(intent);
	}
}
