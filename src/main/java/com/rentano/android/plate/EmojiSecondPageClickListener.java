/*
 * Second emoji page handler: positions are shifted by one page into expressionCodes, and the cell
 * at expressionsPerPage deletes backwards from the cursor instead.
 */
package com.rentano.android.plate;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class EmojiSecondPageClickListener implements AdapterView.OnItemClickListener {
	final PostThreadActivity.ExpressionPageListener adapter;

	EmojiSecondPageClickListener(PostThreadActivity.ExpressionPageListener paramExpressionPageListener) {
		this.adapter = paramExpressionPageListener;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
		int i = this.adapter.activity.contentEdit.getSelectionStart();
		if (paramInt == this.adapter.activity.expressionsPerPage) {
			if (i > 0) {

				String text = adapter.activity.contentEdit.getText().toString();
				if (!TextUtils.isEmpty(text)) {
					String str1 = text.substring(0, i);
					int j = str1.lastIndexOf("[");
					// If the text before the cursor ends in "]" and holds a "[", everything from
					// that "[" is removed; otherwise a single character is removed.
					if ((j != -1) && (1 + str1.lastIndexOf("]") == i)) {
						this.adapter.activity.contentEdit.getEditableText().delete(j, i);
					} else
						this.adapter.activity.contentEdit.getEditableText().delete(-1 + str1.length(), i);
				}
			}
		} else {
			// With 20 per page, position 3 inserts expressionCodes[23].
			int k = paramInt + this.adapter.activity.expressionsPerPage;
			this.adapter.activity.contentEdit.getText().insert(i, this.adapter.activity.expressionCodes[k]);
		}
	}
}
