/*
 * Handles the page-jump button by parsing the typed page number into the activity's jumpPage and
 * storing jumpPage minus one in the shared static currentPage. It then starts a PostDataTask with
 * the "onLoadPage" argument and sets pageLoadMode to 1.
 */
package com.rentano.android.plate;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class PageJumpListener implements View.OnClickListener {
	final ForumPostActivity activity;
	private final EditText pageInput;
	
	PageJumpListener(ForumPostActivity activity,EditText pageInput){
		this.activity=activity;
		this.pageInput=pageInput;
	}
	
	@Override
	public void onClick(View view) {
		if (pageInput.getText().toString().length() > 0
				&& !pageInput.getText().toString().equals("")) {
			// When a single page is already showing, only a toast appears and nothing is loaded.
			if (ForumPostActivity.currentPage == 1 && activity.totalPages == 1) {
				Toast.makeText(activity, "已经是第一页", 1000).show();
			} else {
				String s = pageInput.getText().toString();
				try {
					activity.jumpPage = Integer.parseInt(s);
				} catch (NumberFormatException e) {
					Toast.makeText(activity, "请输入跳转页数", 1000).show();
					return;
				}
				// Zero or negative input clamps to page one, so typing 0 gives jumpPage 1 and
				// currentPage 0.
				if (activity.jumpPage <= 0 || s.equals("") || s.length() <= 0) {
					activity.jumpPage = 1;
				}
				ForumPostActivity.currentPage = activity.jumpPage - 1;
				activity.currentTask = activity.new PostDataTask();
				activity.currentTask.execute(new String[] { "onLoadPage" });
				activity.pageLoadMode = 1;
			}
		} else {
			Toast.makeText(activity, "请输入跳转页数", 1000).show();
		}
	}
}
