/*
 * Shows the search icon and the clear button while the search text is non-empty, and hides both
 * when it becomes empty. Only afterTextChanged acts: the other two callbacks are empty, and the
 * check uses only the text after each change.
 */
package com.rentano.android.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 添加文本改变监听器
 * 
 */
class SearchTextWatcher implements TextWatcher {
	final HomeSearchActivity activity;

	SearchTextWatcher(HomeSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		if (editable.length() == 0) {
			this.activity.searchIcon.setVisibility(View.GONE);
			this.activity.clearButton.setVisibility(View.GONE);
		} else {
			this.activity.searchIcon.setVisibility(View.VISIBLE);
			this.activity.clearButton.setVisibility(View.VISIBLE);
		}
	}
}
