/*
 * Fourth emoji page handler: grid positions are offset by three pages into expressionCodes, and
 * the delete cell sits right after the last remaining code.
 */
package com.rentano.android.plate;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class EmojiFourthPageClickListener implements AdapterView.OnItemClickListener {
	final PostThreadActivity.ExpressionPageListener adapter;

	EmojiFourthPageClickListener(PostThreadActivity.ExpressionPageListener paramExpressionPageListener) {
		this.adapter = paramExpressionPageListener;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
		int i = this.adapter.activity.contentEdit.getSelectionStart();
		// The delete cell index is expressionTexts.length minus 3 × expressionsPerPage; with 20
		// per page and 70 texts, that is position 10.
		if (paramInt == -this.adapter.activity.expressionsPerPage * 3 + this.adapter.activity.expressionTexts.length) {
			if (i > 0) {
				String text = adapter.activity.contentEdit.getText().toString();
				if (!TextUtils.isEmpty(text)) {
					String str1 = text.substring(0, i);
					int j = str1.lastIndexOf("[");
					// A bracketed code ending at the cursor is removed whole, otherwise just the
					// character before it; with the cursor at 0 nothing happens.
					if ((j != -1) && (1 + str1.lastIndexOf("]") == i)) {
						adapter.activity.contentEdit.getEditableText().delete(j, i);
					} else
						adapter.activity.contentEdit.getEditableText().delete(-1 + str1.length(), i);
				}
			}
		} else {
			// Position 4 with 20 per page inserts expressionCodes[64].
			int k = paramInt + this.adapter.activity.expressionsPerPage * 3;
			adapter.activity.contentEdit.getText().insert(i, this.adapter.activity.expressionCodes[k]);
		}
	}
}
