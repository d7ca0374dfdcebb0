/*
 * Runnable that, when run, finishes the LoadingActivity it was given and shows a short toast on
 * the application context.
 */
package com.rentano.frame;

import android.widget.Toast;

/**
 * 
 * @ClassName DelayedFinishTask
 * 
 * @Description 自动切换首页
 * 
 */
class DelayedFinishTask implements Runnable{
		final LoadingActivity activity;
		
		DelayedFinishTask(LoadingActivity activity){
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.finish();
			Toast.makeText(activity.getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
		}
}
