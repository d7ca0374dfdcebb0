/*
 * Recolours the chat screen's send button on every text change: white while the input field holds
 * any text, grey once it is empty.
 */
package com.rentano.android.message;

import android.text.Editable;
import android.text.TextWatcher;

import com.rentano.android.R;

class ChatTextWatcher implements TextWatcher {

	final MymsgChatActivity activity;

	ChatTextWatcher(MymsgChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// Reads the field itself rather than the passed sequence, and a lone space counts as text,
		// so it still turns the button white.
		if (!activity.inputEditText.getText().toString().equals("")) {
			activity.sendButton.setTextColor(activity.getResources().getColor(
					R.color.color_white));
		} else {
			activity.sendButton.setTextColor(activity.getResources().getColor(
					R.color.text_gray));
		}
	}

}
