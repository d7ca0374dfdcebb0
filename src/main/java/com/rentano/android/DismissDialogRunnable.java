/*
 * Runnable that dismisses the LoadingDialog it was given when it runs; it also keeps a reference
 * to the ImageShower it was created for.
 */
package com.rentano.android;

import com.rentano.views.LoadingDialog;

class DismissDialogRunnable implements Runnable {
	final ImageShower shower;
	private final LoadingDialog dialog;

	DismissDialogRunnable(ImageShower shower, LoadingDialog dialog) 
	{
		this.shower = shower;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.dismiss();
	}
}
