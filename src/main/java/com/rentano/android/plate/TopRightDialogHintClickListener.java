/*
 * Shows a short toast, through the application context, hinting that tapping outside the window
 * closes the top-right dialog.
 */
package com.rentano.android.plate;

import android.view.View;
import android.widget.Toast;

class TopRightDialogHintClickListener implements View.OnClickListener {
	final MainTopRightDialog dialog;

	TopRightDialogHintClickListener(MainTopRightDialog paramMainTopRightDialog) {
		this.dialog = paramMainTopRightDialog;
	}

	@Override
	public void onClick(View paramView) {
		Toast.makeText(this.dialog.getApplicationContext(), "提示：点击窗口外部关闭窗口！", Toast.LENGTH_SHORT).show();
	}
}
