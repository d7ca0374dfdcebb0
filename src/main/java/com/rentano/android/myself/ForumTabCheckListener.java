/*
 * A click checks the static forumRadio button held by ForumTabActivity. Nothing in the grid itself
 * changes.
 */
package com.rentano.android.myself;

import android.view.View;

import com.rentano.android.plate.ForumTabActivity;

/**
 * 选择进入"论坛"选项卡的监听
 */
class ForumTabCheckListener implements View.OnClickListener {
	final MyForumActivity.ForumGridAdapter adapter;

	ForumTabCheckListener(final MyForumActivity.ForumGridAdapter gridAdapter) {
		this.adapter = gridAdapter;
	}

	@Override
	public void onClick(final View v) {
		ForumTabActivity.forumRadio.setChecked(true);
	}
}
