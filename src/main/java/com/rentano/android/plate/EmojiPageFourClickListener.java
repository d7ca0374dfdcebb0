/*
 * Handles taps on the fourth emoticon page. The delete cell removes text before the cursor, and
 * any other cell inserts a value from the fourth page's slice of emoticonValues at the cursor.
 */
package com.rentano.android.plate;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class EmojiPageFourClickListener implements AdapterView.OnItemClickListener {
final PushForumPostActivity.PageChangeListener owner;

	EmojiPageFourClickListener(PushForumPostActivity.PageChangeListener owner) {
		this.owner = owner;
	}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			int curSelectionPosition = owner.activity.inputText.getSelectionStart();
			// The delete cell's index is what remains after three full pages; for example, 80 keys
			// at 20 per page put it at index 20.
			if (position == owner.activity.emoticonKeys.length
					- owner.activity.emoticonsPerPage * 3) {
				if (curSelectionPosition > 0) {
					String content = owner.activity.inputText.getText().toString();
					if (!TextUtils.isEmpty(content)) {
						String sub = content.substring(0,
								curSelectionPosition);
						int start = sub.lastIndexOf("[");
						// If the text before the cursor ends in "]" and holds a "[", everything
						// from that "[" is deleted as one token. Otherwise only the single
						// character before the cursor goes.
						if (start != -1
								&& sub.lastIndexOf("]") + 1 == curSelectionPosition) {
							owner.activity.inputText.getEditableText().delete(start,
									curSelectionPosition);
						} else {
							owner.activity.inputText.getEditableText().delete(
									sub.length() - 1, curSelectionPosition);
						}
					}
				}
			} else {
				// Offsets by three pages, so cell 2 at 20 per page inserts emoticonValues[62].
				int pos = position + owner.activity.emoticonsPerPage * 3;
				owner.activity.inputText.getText().insert(curSelectionPosition,
						owner.activity.emoticonValues[pos]);
			}
		}
	}
