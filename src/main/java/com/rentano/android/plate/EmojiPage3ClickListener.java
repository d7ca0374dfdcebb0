/*
 * Handles the last emoji grid page, which may hold fewer emojis than a full page. It inserts the
 * code at the cursor or deletes backwards, the same way the other pages do.
 */
package com.rentano.android.plate;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class EmojiPage3ClickListener implements AdapterView.OnItemClickListener {
    final ForumPostActivity.PageChangeListener emojiPanel;

    EmojiPage3ClickListener(final ForumPostActivity.PageChangeListener emojiPanel) {
        this.emojiPanel = emojiPanel;
    }

    @Override
    public void onItemClick(AdapterView<?> p, View v, int position, long id) {
        int selText = emojiPanel.forumActivity.inputText.getSelectionStart();
        // The delete cell sits right after the emojis that remain for this page. With 70
        // emojiNames and emojiPageSize 20, 10 emojis are left, so cells 0–9 insert and cell 10
        // deletes.
        if (position == emojiPanel.forumActivity.emojiNames.length
                - emojiPanel.forumActivity.emojiPageSize * 3) {
            if (selText > 0) {
                String text = emojiPanel.forumActivity.inputText.getText()
                        .toString();
                if (!TextUtils.isEmpty(text)) {
                    text = text.substring(0, selText);
                    int prevEmoj = text.lastIndexOf("[");
                    int nextEmoj = text.lastIndexOf("]") + 1;
                    // The whole "[...]" code is removed only when ']' is the character just before
                    // the cursor. Otherwise one character is deleted.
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
            // With emojiPageSize 20, position 4 reads emojiCodes[64].
            int index = emojiPanel.forumActivity.emojiPageSize * 3 + position;
            emojiPanel.forumActivity.inputText.getText().insert(selText,
                    emojiPanel.forumActivity.emojiCodes[index]);
        }
    }
};
