/*
 * Handles taps on the first emoji grid page of ForumPostActivity. A regular cell inserts its emoji
 * code at the inputText cursor, and the cell at index emojiPageSize works as a backspace.
 */
package com.rentano.android.plate;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class EmojiPage0ClickListener implements AdapterView.OnItemClickListener {
    final ForumPostActivity forumActivity;

    EmojiPage0ClickListener(final ForumPostActivity forumActivity) {
        this.forumActivity = forumActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> p, View v, int position, long id) {
        int selText = forumActivity.inputText.getSelectionStart();
        // The cell right after the page's emojis is the delete cell; with emojiPageSize 20, cells
        // 0–19 insert and cell 20 deletes.
        if (position == forumActivity.emojiPageSize) {
            if (selText > 0) {
                String text = forumActivity.inputText.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    text = text.substring(0, selText);
                    int prevEmoj = text.lastIndexOf("[");
                    int nextEmoj = text.lastIndexOf("]") + 1;
                    // A bracketed code that ends at the cursor is removed whole: "hi[smile]" with
                    // the cursor at 9 deletes from 2 to 9. Otherwise only the single character
                    // before the cursor goes.
                    if (prevEmoj != -1 && nextEmoj == selText) {
                        forumActivity.inputText.getEditableText().delete(prevEmoj,
                                selText);
                    } else {
                        forumActivity.inputText.getEditableText().delete(
                                text.length() - 1, selText);
                    }
                }
            }
        } else {
            // On this page the grid position is the emojiCodes index itself.
            forumActivity.inputText.getText().insert(selText, forumActivity.emojiCodes[position]);
        }
    }
};
