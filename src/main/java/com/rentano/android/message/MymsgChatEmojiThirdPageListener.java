/*
 * Handles taps on the third emoji page. An emoji cell inserts the tag at index pageSize * 2 +
 * position at the cursor. The delete cell at position pageSize removes a whole bracketed tag
 * ending at the cursor, or else the single character before it.
 */
package com.rentano.android.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class MymsgChatEmojiThirdPageListener
        implements AdapterView.OnItemClickListener
{

    private final MymsgChatActivity.ExpressionPageChangeListener adapter;

    MymsgChatEmojiThirdPageListener(MymsgChatActivity.ExpressionPageChangeListener adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        int selectionStart = this.adapter.activity.inputEditText.getSelectionStart();
        // the last cell of a page is the delete button
        if (position == this.adapter.activity.emojiPageSize)
        {
            // With the cursor at the start nothing lies before it, so the tap does nothing.
            if (selectionStart > 0)
            {
                String selectionString = this.adapter.activity.inputEditText.getText().toString();
                if (!TextUtils.isEmpty(selectionString))
                {
                    boolean isEmojiCode = false;
                    selectionString = selectionString.substring(0, selectionStart);
                    int tcode = selectionString.lastIndexOf("[");
                    if (tcode != -1) {
                        // The last '[' is taken as the tag start only if the last ']' sits just
                        // before the cursor; "x[ok]" with the cursor at 5 removes "[ok]".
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
            // Skips the first two pages; position 3 with a page size of 20 inserts tag 43.
            int index = this.adapter.activity.emojiPageSize * 2 + position;
            this.adapter.activity.inputEditText.getText().insert(selectionStart, this.adapter.activity.emojiTags[index]);
        }
    }
}
