/*
 * Opens the forum post screen for one row of the home hot list and marks that row's title as read.
 * The fid and tid are looked up in the activity's hotList by the stored position at click time, so
 * that position must still be valid in hotList.
 */
package com.rentano.android.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rentano.android.R;
import com.rentano.android.plate.ForumPostActivity;
import com.rentano.data.ForumThread;

/**
 * 帖子
 */
class ForumPostClickListener implements View.OnClickListener {
	final HomeActivity.HotListAdapter holder;
	private final int position;
	private final TextView textView;

	ForumPostClickListener(HomeActivity.HotListAdapter holder, int position,
			TextView textView) {
		this.holder = holder;
		this.position = position;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.holder.activity,
				ForumPostActivity.class);
		intent.putExtra("fid",
				this.holder.activity.hotList
						.get(this.position).getFid());
		intent.putExtra("tid",
				this.holder.activity.hotList
						.get(this.position).getTid());
		this.holder.activity.startActivity(intent);
		// The color is set on the title view given at construction, not on the clicked view v, and
		// only after the post screen is started.
		this.textView.setTextColor(holder.activity.getResources().getColor(R.color.readedcolor));
	}
}
