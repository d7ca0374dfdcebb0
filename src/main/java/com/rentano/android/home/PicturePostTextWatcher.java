/*
 * Keeps the post button in step with the editors: on each text change it allows posting, with
 * white text, only when both subject and content are non-empty, and otherwise greys the button.
 */
package com.rentano.android.home;

import android.text.Editable;
import android.text.TextWatcher;

import com.rentano.android.R;

class PicturePostTextWatcher implements TextWatcher {
	
	final PicturePostActivity activity;
	
	PicturePostTextWatcher(PicturePostActivity activity){
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Both fields are checked on every change, so one watcher can serve both editors.
		if(activity.subjectEdit.getText().toString().equals("") || activity.contentEdit.getText().toString().equals("")){
			activity.postButton.setTextColor(activity.getResources().getColor(R.color.text_gray));
			activity.canPost = false;
		} else {
			activity.postButton.setTextColor(activity.getResources().getColor(R.color.color_white));
			activity.canPost = true;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

}
