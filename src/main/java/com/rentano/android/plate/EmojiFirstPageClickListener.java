/*
 * Inserts emoji codes into the post body at the cursor from the first emoji page. Here the grid
 * position maps straight to expressionCodes, and the cell at expressionsPerPage acts as delete.
 */
package com.rentano.android.plate;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class EmojiFirstPageClickListener implements AdapterView.OnItemClickListener {
	final PostThreadActivity activity;

	EmojiFirstPageClickListener(PostThreadActivity paramPostThreadActivity) {
		this.activity = paramPostThreadActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
		int i = this.activity.contentEdit.getSelectionStart();
		if (paramInt == this.activity.expressionsPerPage) {
			if (i > 0) {
				String text = activity.contentEdit.getText().toString();
				if (!TextUtils.isEmpty(text)) {
					String str1 = text.substring(0, i);
					int j = str1.lastIndexOf("[");
					// If the text before the cursor ends in "]" with a "[" earlier, the whole code
					// goes: "ab[x]" with the cursor at 5 deletes 2 to 5. Otherwise only the
					// character before the cursor is removed.
					if ((j != -1) && (1 + str1.lastIndexOf("]") == i)) {
						this.activity.contentEdit.getEditableText().delete(j, i);
					} else
						this.activity.contentEdit.getEditableText().delete(-1 + str1.length(), i);
				}
			}
		} else
			this.activity.contentEdit.getText().insert(i, this.activity.expressionCodes[paramInt]);
	}
}
