/*
 * A click on a favourited forum opens a confirmation dialog that names the forum by its subject.
 * Only the positive button acts, through a ForumUnfavConfirmListener given the same ThreadItem.
 */
package com.rentano.android.myself;

import android.app.AlertDialog;
import android.view.View;

import com.rentano.data.ThreadItem;

/**
 * 点击取消收藏的版块
 */
class ForumUnfavClickListener implements View.OnClickListener {
	final MyForumActivity.ForumGridAdapter adapter;

	ForumUnfavClickListener(final MyForumActivity.ForumGridAdapter gridAdapter, final ThreadItem it) {
		this.adapter = gridAdapter;
		this.item = it;
	}

	/**
	 * This item travels by reference through to ForumUnfavHandler, which removes it from
	 * forumList5 as an object.
	 */
	private final ThreadItem item;

	@Override
	public void onClick(final View v) {
		// 弹出确认取消收藏的对话框
		new AlertDialog.Builder(this.adapter.activity.getParent())
				.setMessage("确认取消版块[" + this.item.getSubject() + "]的收藏吗?")
				.setPositiveButton("确定", new ForumUnfavConfirmListener(this,this.item))
				.setNegativeButton("取消", null).show();
	}
}
