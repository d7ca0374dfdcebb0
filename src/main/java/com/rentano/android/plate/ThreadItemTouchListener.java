/*
 * Touch handler for one thread-list row that tells a tap from a right swipe. The down point is
 * kept in the activity's pageOffset and lastLoadedIndex fields and the latest point in replyCount
 * and errorCount, so all rows share those four fields. A swipe closes the list screen with a slide
 * animation. A tap opens ForumPostActivity for the row's thread and colors its title as read.
 */
package com.rentano.android.plate;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rentano.android.R;
import com.rentano.data.ThreadItem;

class ThreadItemTouchListener implements View.OnTouchListener {
	final ForumThreadListActivity.ThreadListAdapter adapter;
	private final int position;
	private final TextView textView;

	ThreadItemTouchListener(ForumThreadListActivity.ThreadListAdapter adapter, int position, TextView textView) {
		this.adapter = adapter;
		this.position = position;
		this.textView = textView;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// A tap needs the up point within 5 px of the down point on both axes: down at (100, 200)
		// and up at (103, 198) opens the thread.
		if (event.getAction() == MotionEvent.ACTION_DOWN) { 
			// 获得按下时的X坐标 
			adapter.activity.pageOffset = (int) event.getX(); 
			// 获得按下时的Y坐标 
			adapter.activity.lastLoadedIndex = (int) event.getY(); 
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) { 
			// 获得现在的X坐标 
			adapter.activity.replyCount = (int) event.getX(); 
			// 获得现在的Y坐标 
			adapter.activity.errorCount = (int) event.getY(); 
			// 计算出X坐标的偏差 
			int offsetX = adapter.activity.replyCount - adapter.activity.pageOffset; 

			// 计算出Y坐标的偏差 
			int offsetY = adapter.activity.errorCount - adapter.activity.lastLoadedIndex; 
			// 向上的Y坐标偏差 
			int offsetULX = adapter.activity.lastLoadedIndex - adapter.activity.errorCount; 

			// 向右滑动 
			if (offsetX > 50 && offsetY < 50 && offsetY >= 0){
				// This branch covers a rightward drag of over 50 px with a downward drift of 0 to
				// 49: down (100, 200) and move (160, 230) give 60 and 30, so the screen finishes.
				adapter.activity.finish(); 
				// 设置退出动画
				adapter.activity.overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
			} else if (offsetX > 50 && offsetULX > 0 && offsetULX < 50) {
				// This is the mirror case for an upward drift of 1 to 49 px, e.g. a move to (160,
				// 170).
				adapter.activity.finish(); 
				// 设置退出动画
				adapter.activity.overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
			} 
		} else if (event.getAction() == MotionEvent.ACTION_UP) { 
			// 获得现在的X坐标 
			adapter.activity.replyCount = (int) event.getX(); 
			// 获得现在的Y坐标 
			adapter.activity.errorCount = (int) event.getY(); 
			// 计算出X坐标的偏差 
			int offsetX = adapter.activity.replyCount - adapter.activity.pageOffset; 
			// 计算出Y坐标的偏差 
			int offsetY = adapter.activity.errorCount - adapter.activity.lastLoadedIndex; 
			// Both offsets are bounded in every direction, so only a near-still touch counts
			// as a tap.
			if (Math.abs(offsetX) <= 5 && Math.abs(offsetY) <= 5) { 
				// 开新的Activity 
				final Intent intent = new Intent(adapter.activity, ForumPostActivity.class); 
				// 获取版块Id
			 
				intent.putExtra("fid", adapter.activity.threads.get(position).getFid()); 
				// 获取主题Id
			 
				intent.putExtra("tid", adapter.activity.threads.get(position).getTid()); 
				// 跳转到下一个Activity 
				adapter.activity.startActivity(intent); 
				// 将点击字体颜色更改为已读颜色
			 
				this.textView.setTextColor(adapter.activity.getResources().getColor(R.color.readedcolor));
			 
			} 
		}
		
		// Returning true consumes every event, so the row's own click handling never runs.
		return true;
	}
}
