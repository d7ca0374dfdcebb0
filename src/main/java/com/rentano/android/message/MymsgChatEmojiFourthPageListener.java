/*
 * Handles taps on the fourth emoji page, which holds the emojis left over after three full pages.
 * Its delete cell sits right after those leftovers, and every other cell maps to tag index
 * pageSize * 3 + position. The delete cell removes a whole bracketed tag that ends at the cursor,
 * or else one character.
 */
package com.rentano.android.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class MymsgChatEmojiFourthPageListener
        implements AdapterView.OnItemClickListener
{

    private final MymsgChatActivity.ExpressionPageChangeListener adapter;

    MymsgChatEmojiFourthPageListener(MymsgChatActivity.ExpressionPageChangeListener adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        int selectionStart = this.adapter.activity.inputEditText.getSelectionStart();
        // on the last page the delete button follows the remaining emojis
        if (position == this.adapter.activity.emojiNames.length - this.adapter.activity.emojiPageSize * 3)
        {
            if (selectionStart > 0)
            {
                String selectionString = this.adapter.activity.inputEditText.getText().toString();
                if (!TextUtils.isEmpty(selectionString))
                {
                    boolean isEmojiCode = false;
                    selectionString = selectionString.substring(0, selectionStart);
                    int tcode = selectionString.lastIndexOf("[");
                    if (tcode != -1) {
                        // A tag is removed whole only when its ']' ends exactly at the cursor;
                        // "ok[cry]" with the cursor at 7 removes "[cry]" from index 2.
                        if (selectionString.lastIndexOf("]") + 1 == selectionStart) {
                            isEmojiCode = true;
                        }
                    }
                    if (isEmojiCode) {
                        this.adapter.activity.inputEditText.getEditableText().delete(tcode, selectionStart);
                    } else {
                        this.adapter.activity.inputEditText.getEditableText().delete(selectionString.length() - 1, selectionStart);
                    }
                }
            }
        }
        else
        {
            // Skips the three pages before this one; with a page size of 20, position 0 here
            // inserts tag 60.
            int index = this.adapter.activity.emojiPageSize * 3 + position;
            this.adapter.activity.inputEditText.getText().insert(selectionStart, this.adapter.activity.emojiTags[index]);
        }
    }
}
