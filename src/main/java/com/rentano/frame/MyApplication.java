/*
 * Process-wide registry of open activities, reached through a lazily created synchronized
 * singleton and used to finish them all and end the process. Each call to addActivity drops
 * entries that are null or finishing before appending. exit releases the shared image loader,
 * finishes each recorded activity, resets exiting and calls System.exit. The finally block runs
 * even if cleanup throws.
 */
package com.rentano.frame;

import android.app.Activity;
import android.app.Application;

import com.rentano.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 单例模式实现的Application
 * 
 * 釋放內存
 */

public class MyApplication extends Application {
	
	private List activities = new ArrayList();
	public static boolean exiting = false;
	private static MyApplication instance;
	
	private MyApplication() {
		// empty
	}

	public static synchronized MyApplication getInstance() {
		if (null == instance) {
			instance = new MyApplication();
		}

		return instance;
	}
	
	// add Activity
	public void addActivity(Activity activity) {
		// Walks backward so that remove(i) does not shift the indices still to be visited.
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity old = (Activity) activities.get(i);
			if (old == null || old.isFinishing()) {
				activities.remove(i);
			}
		}
		activities.add(activity);
	}
	
	public void exit() {
		try {
			if (BaseActivity.imageLoader != null) {
				BaseActivity.imageLoader.clearMemoryCache();
				BaseActivity.imageLoader.destroy();//释放资源.
			}
			for (Object activity : activities) {
				Activity tempActivity = (Activity)activity;
				if(tempActivity != null) {
					tempActivity.finish(); 
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			exiting = false;
			System.exit(0);
			if (BaseActivity.imageLoader != null) {
				BaseActivity.imageLoader.clearMemoryCache();
				BaseActivity.imageLoader.destroy();//释放资源.
			}
		}
	}
}
