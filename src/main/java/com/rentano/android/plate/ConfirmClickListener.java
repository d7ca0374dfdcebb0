/*
 * Hands the friend selection back to the caller. The selected mention strings and avatars are put
 * on the activity's own intent, which is returned with RESULT_OK before the screen closes.
 */
package com.rentano.android.plate;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

class ConfirmClickListener implements View.OnClickListener {

	final PushAtFriendsActivity activity;

	ConfirmClickListener(PushAtFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// The vector is copied into a new ArrayList so the extra is stored as a list.
		activity.getIntent().putExtra("sendAtFd", new ArrayList(activity.selectedUids));
		activity.getIntent().putExtra("dataList", activity.selectedAvatars);
		activity.setResult(Activity.RESULT_OK, activity.getIntent());
		activity.finish();
	}

}
