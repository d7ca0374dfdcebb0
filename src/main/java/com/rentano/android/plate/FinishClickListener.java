/*
 * Click handler that only finishes the reply page list activity.
 */
package com.rentano.android.plate;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
 final ReplyPageListActivity activity;

  FinishClickListener(ReplyPageListActivity activity) {
	 this.activity = activity;
 }
 	@Override
 	public void onClick(View v) {
 		activity.finish();
 	}
 }
