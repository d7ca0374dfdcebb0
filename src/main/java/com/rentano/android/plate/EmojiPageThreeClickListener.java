/*
 * Handles taps on the third emoticon page. The delete cell is at index emoticonsPerPage, and the
 * other cells map into the third page's values.
 */
package com.rentano.android.plate;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class EmojiPageThreeClickListener implements AdapterView.OnItemClickListener {
final PushForumPostActivity.PageChangeListener owner;

	EmojiPageThreeClickListener(PushForumPostActivity.PageChangeListener owner) {
		this.owner = owner;
	}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			int curSelectionPosition = owner.activity.inputText.getSelectionStart();
			if (position == owner.activity.emoticonsPerPage) {
				if (curSelectionPosition > 0) {
					String content = owner.activity.inputText.getText().toString();
					if (!TextUtils.isEmpty(content)) {
						String sub = content.substring(0,
								curSelectionPosition);
						int start = sub.lastIndexOf("[");
						// A trailing "]" with an earlier "[" deletes the whole bracketed token.
						// Otherwise sub.length() - 1 equals cursor - 1, so one character is
						// removed.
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
				// Offsets by two pages; for example, position 5 at 20 per page inserts
				// emoticonValues[45].
				int pos = position + owner.activity.emoticonsPerPage * 2;
				owner.activity.inputText.getText().insert(curSelectionPosition,
						owner.activity.emoticonValues[pos]);
			}
		}
	}
