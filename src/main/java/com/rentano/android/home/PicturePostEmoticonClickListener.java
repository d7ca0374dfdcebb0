/*
 * Handles taps in the emoticon grid: the cell at position expressionCount acts as delete, and any
 * other cell inserts its code at the cursor in the content editor.
 */
package com.rentano.android.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class PicturePostEmoticonClickListener implements AdapterView.OnItemClickListener {
	
	final PicturePostActivity activity;
	
	PicturePostEmoticonClickListener(PicturePostActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int cursor = activity.contentEdit.getSelectionStart();
		if (position == activity.expressionCount){
			// 如果是删除
			if (cursor > 0) {
				String temp = activity.contentEdit.getText().toString();
				if (!TextUtils.isEmpty(temp)){
					// Delete removes a whole bracketed code when the text before the cursor ends
					// with "]" and contains "[", so "hi[smile]" loses "[smile]"; otherwise it
					// removes one character.
					String newStr = temp.substring(0, cursor);
					int pos = newStr.lastIndexOf("[");
					int pos2 = newStr.lastIndexOf("]");
					if (pos != -1 && pos2 + 1 == cursor) // 先进行判断，是否满足[]取值范围
						activity.contentEdit.getEditableText().delete(pos, cursor);
					else
						activity.contentEdit.getEditableText().delete(newStr.length() - 1, cursor);
				}
			}
		} else {
			activity.contentEdit.getText().insert(cursor, activity.expressionCodes[position]);
		}
	}

}
