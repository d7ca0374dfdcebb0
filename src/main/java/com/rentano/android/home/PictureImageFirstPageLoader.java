/*
 * Runnable that fetches the first page of threads for the activity's category with the saved uid.
 * It records the list, the total thread count, the page size and the derived page count on the
 * PictureImageActivity, then posts the list to the handler. An empty or failed fetch posts "emp".
 */
package com.rentano.android.home;

import android.content.Context;
import android.os.Handler;

import com.rentano.data.ForumThread;
import com.rentano.frame.JsonProcess;

import java.util.ArrayList;

class PictureImageFirstPageLoader implements Runnable {
	
	private final Handler handler;
	final PictureImageActivity activity;
	
	PictureImageFirstPageLoader(PictureImageActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		try {
			activity.preferences = activity.getActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
			activity.sortKeyPrimary = activity.preferences.getString("uid", "");//获得用户uid
			ArrayList<ForumThread> newMessages = JsonProcess.getGoodThreadList("1", activity.categoryId,"0","1", activity.sortKeyPrimary);
			if(newMessages != null && newMessages.size() > 0){
				activity.pictures = newMessages;
				activity.pendingCount = Integer.parseInt(activity.pictures.get(0).getThreadCount());//帖子总数
				activity.pendingIndex = Integer.parseInt(activity.pictures.get(0).getPageNum());//本页请求的帖子数目
				// Ceiling division: 45 threads at 20 per page gives 2, plus 1 for the remainder,
				// so 3 pages. A page size of 0 throws here and ends in "emp".
				activity.pageOffset = activity.pendingCount / activity.pendingIndex + (activity.pendingCount % activity.pendingIndex > 0 ? 1 : 0);
				handler.obtainMessage(0, activity.pictures).sendToTarget();
			} else {
				handler.obtainMessage(0, "emp").sendToTarget();
			}
		} catch (Exception e) {
			// Clears the interrupt flag; on any failure "emp" is posted.
			Thread.interrupted();
			e.printStackTrace();
			handler.obtainMessage(0, "emp").sendToTarget();
		}
	}
}
