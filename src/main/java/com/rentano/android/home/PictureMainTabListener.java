/*
 * Maps the checked radio button to a tab index for PictureMainActivity: the hot button gives 1,
 * and any other id, including no selection, gives 0.
 */
package com.rentano.android.home;

import android.widget.RadioGroup;

import com.rentano.android.R;

class PictureMainTabListener implements RadioGroup.OnCheckedChangeListener {
	
	final PictureMainActivity activity;
	
	PictureMainTabListener(PictureMainActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int index = 0;
		switch (checkedId) {
		case R.id.radio_hot:
			index = 1;
			break;
		default:
			index = 0;
			break;
		}
		activity.showTab(index);
	}

}
