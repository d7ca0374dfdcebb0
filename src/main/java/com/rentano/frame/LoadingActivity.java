/*
 * Startup screen that shows the loading layout, then posts a DelayedFinishTask through a
 * main-thread Handler to finish itself after 10,000 ms.
 */
package com.rentano.frame;

import android.os.Bundle;
import android.os.Handler;

import com.rentano.android.R;
import com.rentano.common.BaseActivity;

/**
 * 
 * @ClassName LoadingActivity
 * 
 * @Description 启动的时候显示的
 * 
 */
public class LoadingActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.loading);
		new Handler().postDelayed(new DelayedFinishTask(this),1000 * 10);
	}
	
}
