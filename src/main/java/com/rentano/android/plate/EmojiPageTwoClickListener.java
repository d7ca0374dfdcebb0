/*
 * Handles taps on the second emoticon page. The delete cell is at index emoticonsPerPage, and the
 * other cells insert from the second page's slice at the cursor start.
 */
package com.rentano.android.plate;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class EmojiPageTwoClickListener implements AdapterView.OnItemClickListener {
final PushForumPostActivity.PageChangeListener owner;

	EmojiPageTwoClickListener(PushForumPostActivity.PageChangeListener owner) {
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
					// Otherwise only the character just before the cursor is deleted.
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
			// Offsets by one page, so cell 0 at 20 per page inserts emoticonValues[20].
			int pos = position + owner.activity.emoticonsPerPage;
			owner.activity.inputText.getText().insert(curSelectionPosition,
					owner.activity.emoticonValues[pos]);
		}
	}
}
