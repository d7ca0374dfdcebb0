/*
 * Handles taps in an emoticon grid whose cells map to the code table starting at index
 * expressionCount. The cell at expressions.length minus expressionCount acts as delete and trims
 * the text before the cursor.
 */
package com.rentano.android.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class PicturePostInnerEmoticonListener implements AdapterView.OnItemClickListener {
	
	final PicturePostActivity.PagerIndicatorListener holder;
	
	PicturePostInnerEmoticonListener(PicturePostActivity.PagerIndicatorListener holder) {
		this.holder = holder;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int cursor = holder.activity.contentEdit.getSelectionStart();
		if (position == holder.activity.expressions.length - holder.activity.expressionCount) {
			// 如果是删除
			if (cursor > 0) {
				String temp = holder.activity.contentEdit.getText().toString();
				if (!TextUtils.isEmpty(temp)) {
					String newStr = temp.substring(0, cursor);
					int pos = newStr.lastIndexOf("[");
					int pos2 = newStr.lastIndexOf("]");
					// A trailing "[...]" code is deleted whole; otherwise only the last character
					// before the cursor goes.
					if (pos != -1 && pos2 + 1 == cursor) // 先进行判断，是否满足[]取值范围
						holder.activity.contentEdit.getEditableText().delete(pos, cursor);
					else
						holder.activity.contentEdit.getEditableText().delete(newStr.length() - 1, cursor);

				}
			}
		} else {
			// Converts the grid position to a code index: with expressionCount 20, position 3
			// inserts code 23.
			int iconId = holder.activity.expressionCount + position;
			holder.activity.contentEdit.getText().insert(cursor, holder.activity.expressionCodes[iconId]);
		}
	}
}
