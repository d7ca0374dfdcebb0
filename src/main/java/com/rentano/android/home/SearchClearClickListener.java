/*
 * On click, sets the activity's search input to the empty string; nothing else is reset.
 */
package com.rentano.android.home;

import android.view.View;

/**
 * 清空搜索框
 * 
 */
class SearchClearClickListener implements View.OnClickListener {
	final HomeSearchActivity activity;

	SearchClearClickListener(HomeSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.searchInput.setText("");
	}
}
