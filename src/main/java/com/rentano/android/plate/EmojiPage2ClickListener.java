/*
 * Handles the third emoji grid page with the same insert-or-backspace behaviour as the other
 * pages. It works through the PageChangeListener's forumActivity, and its codes are offset by two
 * full pages.
 */
package com.rentano.android.plate;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class EmojiPage2ClickListener implements AdapterView.OnItemClickListener {
    final ForumPostActivity.PageChangeListener emojiPanel;

    EmojiPage2ClickListener(final ForumPostActivity.PageChangeListener emojiPanel) {
        this.emojiPanel = emojiPanel;
    }

    @Override
    public void onItemClick(AdapterView<?> p, View v, int position, long id) {
        int selText = emojiPanel.forumActivity.inputText.getSelectionStart();
        // Position emojiPageSize is this page's delete cell, as on the earlier full pages.
        if (position == emojiPanel.forumActivity.emojiPageSize) {
            if (selText > 0) {
                String text = emojiPanel.forumActivity.inputText.getText()
                        .toString();
                if (!TextUtils.isEmpty(text)) {
                    text = text.substring(0, selText);
                    int prevEmoj = text.lastIndexOf("[");
                    int nextEmoj = text.lastIndexOf("]") + 1;
                    // With no '[' before the cursor, prevEmoj is -1, so the else branch runs and
                    // one character is deleted. After the substring, text.length() - 1 is the same
                    // as selText - 1.
                    if (prevEmoj != -1 && nextEmoj == selText) {
                        emojiPanel.forumActivity.inputText.getEditableText().delete(
                                prevEmoj, selText);
                    } else {
                        emojiPanel.forumActivity.inputText.getEditableText().delete(
                                text.length() - 1, selText);
                    }
                }
            }
        } else {
            // With emojiPageSize 20, position 3 on this page maps to emojiCodes[43].
            int index = emojiPanel.forumActivity.emojiPageSize * 2 + position;
            emojiPanel.forumActivity.inputText.getText().insert(selText,
                    emojiPanel.forumActivity.emojiCodes[index]);
        }
    }
};
