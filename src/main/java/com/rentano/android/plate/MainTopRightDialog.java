/*
 * Shows a dialog-styled screen whose layout click goes to the hint listener; any touch the views
 * leave unhandled reaches onTouchEvent and closes the screen.
 */
package com.rentano.android.plate;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.rentano.android.R;
import com.rentano.common.BaseActivity;

public class MainTopRightDialog extends BaseActivity {

	private LinearLayout dialogLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main_top_right_dialog);

		dialogLayout = (LinearLayout) findViewById(R.id.main_dialog_layout);
		dialogLayout
				.setOnClickListener(new TopRightDialogHintClickListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.finish();
		return true;
	}

}
