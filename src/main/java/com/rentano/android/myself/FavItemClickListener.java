package com.rentano.android.myself;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rentano.android.R;
import com.rentano.android.plate.ForumThreadListActivity;
import com.rentano.data.ThreadItem;

/**
 * 收藏版块的点击监听
 */
class FavItemClickListener implements AdapterView.OnItemClickListener {
	final MyForumMessageHandler owner;

	FavItemClickListener(final MyForumMessageHandler handler) {
		this.owner = handler;
	}

	/**
	 * The forum opens only when the delete icon is INVISIBLE and
	 * inEditMode is false. Otherwise the tap just leaves delete mode and clears inEditMode.
	 */
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// 获取点击的版块对象
		final ThreadItem threadItem = (ThreadItem) parent
				.getItemAtPosition(position);
		// 判断删除图标是否显示
		if (view.findViewById(R.id.delete_myForum).getVisibility() == View.INVISIBLE
				&& !this.owner.activity.inEditMode) {
			// 跳转
			final Intent intent = new Intent(
					this.owner.activity,
					ForumThreadListActivity.class);
			intent.putExtra("list_title", threadItem.getSubject());
			intent.putExtra("fid", threadItem.getTid());
			this.owner.activity.startActivity(intent);
		} else {
			this.owner.activity.adapter.setDeleteMode(false);
			this.owner.activity.adapter.notifyDataSetChanged();
			this.owner.activity.inEditMode = false;
		}
	}
}
