/*
 * Shows an image screen with a loading dialog on top and hands the dialog to a runnable posted to
 * run two seconds later; any touch closes the screen. onDestroy removes the pending runnable and
 * dismisses the dialog itself.
 */
package com.rentano.android;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import com.rentano.common.BaseActivity;
import com.rentano.views.LoadingDialog;

public class ImageShower extends BaseActivity {

	private LoadingDialog dialog;
	private Handler handle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.imageshower);
		
		dialog = new LoadingDialog(this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		
		handle = new Handler();
		
		handle.postDelayed(new DismissDialogRunnable(this, dialog), 2000);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.finish();
		return true;
	}

	@Override
	protected void onDestroy() {
		handle.removeCallbacksAndMessages(null);
		dialog.dismiss();
		super.onDestroy();
	}

}
