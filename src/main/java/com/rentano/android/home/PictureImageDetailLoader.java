/*
 * Runnable that submits a recommendation for the PictureImageActivity's two sort keys, stores the
 * result on the activity, and posts it to the given handler as message 0.
 */
package com.rentano.android.home;

import android.os.Handler;

import com.rentano.frame.JsonProcess;

class PictureImageDetailLoader implements Runnable{
	
	private final Handler handler;
	final PictureImageActivity activity;
	
	PictureImageDetailLoader(PictureImageActivity activity, Handler handler){
		this.activity = activity;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		try {
			activity.likeResult = JsonProcess.recommendPost(activity.sortKeySecondary, activity.sortKeyPrimary);
			if(activity.likeResult != null){
				handler.obtainMessage(0,activity.likeResult).sendToTarget();
			} else {
				// "emp" marks a missing result and is also posted on any exception.
				handler.obtainMessage(0,"emp").sendToTarget();
			}
		} catch (Exception e) {
			Thread.interrupted();
			e.printStackTrace();
			handler.obtainMessage(0,"emp").sendToTarget();
		}
	}
}
