/*
 * Long-pressing a favourited thread row opens a confirmation dialog. Its positive button passes
 * the row position to DeleteThreadConfirmListener. Meanwhile a DeleteThreadHandler for that same
 * position is installed as the activity's handler.
 */
package com.rentano.android.myself;

import android.app.AlertDialog;
import android.view.View;

/**
 * 长按取消收藏的帖子
 */
class CancelFavLongClickListener implements View.OnLongClickListener {
	final TabTopDynamicActivity.DynamicThreadAdapter adapter;

	CancelFavLongClickListener(final TabTopDynamicActivity.DynamicThreadAdapter adapter, final int pos) {
		this.adapter = adapter;
		position = pos;
	}

	private final int position;

	@Override
	public boolean onLongClick(View v) {
		// 弹出确认取消收藏的对话框
		new AlertDialog.Builder(this.adapter.activity.getParent())
				.setTitle("示例社区").setMessage("您确认要取消收藏吗?")
				.setPositiveButton("确定", new DeleteThreadConfirmListener(this,position))
				.setNegativeButton("取消", null).show();
		// This runs right after show(), before the dialog is answered, so each long press replaces
		// the handler and the last pressed position is the one removed.
		this.adapter.activity.handler = new DeleteThreadHandler(this,position);
		return true;
	}
}
