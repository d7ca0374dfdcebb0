/*
 * Handles taps on the first emoticon page. The delete cell sits at index emoticonsPerPage, just
 * after the page's emoticons, and other cells insert emoticonValues[position] at the cursor.
 */
package com.rentano.android.plate;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class EmojiPageOneClickListener implements AdapterView.OnItemClickListener {
final PushForumPostActivity owner;

	EmojiPageOneClickListener(PushForumPostActivity owner) {
		this.owner = owner;
	}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			int curSelectionPosition = owner.inputText.getSelectionStart();
			if (position == owner.emoticonsPerPage) {
				// A cursor at 0 has nothing before it to delete.
				if (curSelectionPosition > 0) {
					String content = owner.inputText.getText().toString();
					if (!TextUtils.isEmpty(content)) {
						String sub = content.substring(0,
								curSelectionPosition);
						int start = sub.lastIndexOf("[");
						// For "ab[smile]" with the cursor at 9, "]" sits at 8, so 8 + 1 == 9 and
						// "[smile]" is removed whole. With the cursor at 2, no "[" precedes it, so
						// only "b" is removed.
						if (start != -1
								&& sub.lastIndexOf("]") + 1 == curSelectionPosition) {
							owner.inputText.getEditableText().delete(start,
									curSelectionPosition);
						} else {
							owner.inputText.getEditableText().delete(
									sub.length() - 1, curSelectionPosition);
						}
					}
				}
			} else {
				owner.inputText.getText().insert(curSelectionPosition,
						owner.emoticonValues[position]);
			}
		}
	}
