/*
 * Keeps the post button in step with the form: posting is enabled only while both the subject and
 * the content fields hold text.
 */
package com.rentano.android.plate;

import android.text.Editable;
import android.text.TextWatcher;

import com.rentano.android.R;

class PostTextWatcher implements TextWatcher {
	final PostThreadActivity activity;

	PostTextWatcher(PostThreadActivity paramPostThreadActivity) {
		this.activity = paramPostThreadActivity;
	}

	@Override
	public void afterTextChanged(Editable paramEditable) {
	}

	@Override
	public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
	}

	@Override
	public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
		// Both fields are read on every change, whichever one fired, so an empty subject keeps
		// canPost false even when there is body text. The button turns gray or white to match.
		if ((this.activity.subjectEdit.getText().toString().equals("")) || (this.activity.contentEdit.getText().toString().equals(""))) {
			this.activity.postButton.setTextColor(this.activity.getResources().getColor(R.color.text_gray));
			this.activity.canPost = false;
		}else{
			this.activity.postButton.setTextColor(this.activity.getResources().getColor(R.color.color_white));
			this.activity.canPost = true;
		}
	}
}
