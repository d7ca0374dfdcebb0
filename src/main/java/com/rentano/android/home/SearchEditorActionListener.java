/*
 * Handles the keyboard's search action for the search input by hiding the soft keyboard and then
 * calling performSearch on the activity. The activity must have a focused view, since its window
 * token is used. Returning true marks the action as handled, and any other action id returns
 * false.
 */
package com.rentano.android.home;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * 监听软键盘按下搜索
 */
class SearchEditorActionListener implements
		TextView.OnEditorActionListener {
	final HomeSearchActivity activity;

	SearchEditorActionListener(HomeSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {  //软键盘上的按钮换成搜索之后
			// 隐藏软键盘
			((InputMethodManager) this.activity.searchInput.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(this.activity.getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
			this.activity.performSearch();
			return true;
		}
		return false;
	}
}
