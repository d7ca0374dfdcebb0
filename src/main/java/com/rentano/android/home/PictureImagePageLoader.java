/*
 * Runnable that fetches the next page of threads after a 2-second pause. It advances the
 * activity's currentPage first and posts the new list, or posts "emp" when no further page exists
 * or the fetch fails.
 */
package com.rentano.android.home;

import android.content.Context;
import android.os.Handler;

import com.rentano.frame.JsonProcess;

class PictureImagePageLoader implements Runnable {
	
	private final Handler handler;
	final PictureImageActivity activity;
	
	PictureImagePageLoader(PictureImageActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		int startPage = activity.currentPage;
		try {
			Thread.sleep(2000);//减慢加载速度
			activity.currentPage = activity.currentPage + 1;
			int pageCount = 0;
			if(activity.pictures != null && activity.pictures.size() > 0){
				int pendingCount = Integer.parseInt(activity.pictures.get(0).getThreadCount());//帖子总数
				int pendingIndex = Integer.parseInt(activity.pictures.get(0).getPageNum());//本页请求的帖子数目
				// Page count comes from the first loaded thread by ceiling division, so 45 threads
				// at 20 per page gives 3. With no pictures it stays 0 and nothing is fetched.
				pageCount = pendingCount / pendingIndex + (pendingCount % pendingIndex > 0 ? 1 : 0);
			}
			if(pageCount >= activity.currentPage){
				activity.preferences = activity.getActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
				activity.sortKeyPrimary = activity.preferences.getString("uid", "");//获得用户uid
				activity.nextPictures = JsonProcess.getGoodThreadList(activity.currentPage + "", activity.categoryId,"0","1", activity.sortKeyPrimary);
				if(activity.nextPictures != null){
					handler.obtainMessage(0, activity.nextPictures).sendToTarget();
				} else {
					handler.obtainMessage(0, "emp").sendToTarget();
					// A null list rolls the counter back so the same page is requested next time.
					activity.currentPage = activity.currentPage - 1;
				}	
			} else {
				handler.obtainMessage(0, "emp").sendToTarget();
			}
		} catch (Exception e) {
			Thread.interrupted();
			e.printStackTrace();
			// Restores the page number saved before the increment.
			activity.currentPage = startPage;
			handler.obtainMessage(0, "emp").sendToTarget();
		}
	}
}
