/*
 * Opens the tapped thread in ForumPostActivity, passing its forum id and thread id, and at once
 * recolors the row's subject with the read color.
 */
package com.rentano.android.myself;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rentano.android.R;
import com.rentano.android.plate.ForumPostActivity;
import com.rentano.data.ThreadItem;

class ThreadClickListener implements View.OnClickListener {
	final TabTopDynamicActivity.DynamicThreadAdapter adapter;
	private final int position;
	private final TextView favthread;

	ThreadClickListener(TabTopDynamicActivity.DynamicThreadAdapter threadAdapter, int position,
			TextView favthread) {
		this.adapter = threadAdapter;
		this.position = position;
		this.favthread = favthread;
	}

	@Override
	public void onClick(View v) {
		// The thread is looked up by the position captured at bind time, so it reflects threadList
		// as it is when the click happens.
		Intent threadIntent = new Intent(adapter.activity, ForumPostActivity.class);
		threadIntent.putExtra("fid", adapter.activity.threadList.get(position).getFid());
		threadIntent.putExtra("tid", adapter.activity.threadList.get(position).getTid());
		adapter.activity.startActivity(threadIntent);
		// Only the TextView is recolored. This listener writes nothing to the threadInfo
		// preferences the adapter checks when it binds rows again.
		favthread.setTextColor(adapter.activity.getResources().getColor(
				(R.color.readedcolor)));
	}
}
