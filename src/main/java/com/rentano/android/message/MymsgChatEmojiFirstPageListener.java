/*
 * Handles taps on the first emoji page of the chat screen. A tap on an emoji cell inserts that
 * emoji's tag at the cursor. A tap on the delete cell removes either a whole bracketed tag or one
 * character just before the cursor. The grid position is used directly as the tag index, since
 * this page starts at tag zero.
 */
package com.rentano.android.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class MymsgChatEmojiFirstPageListener
        implements AdapterView.OnItemClickListener
{

    private final MymsgChatActivity activity;

    MymsgChatEmojiFirstPageListener(MymsgChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id)
    {
        int selectionStart = this.activity.inputEditText.getSelectionStart();
        // the last cell of a page is the delete button
        if (position == this.activity.emojiPageSize)
        {
            // With the cursor at the very start there is nothing before it to delete.
            if (selectionStart > 0)
            {
                String selectionString = this.activity.inputEditText.getText().toString();
                if (!TextUtils.isEmpty(selectionString))
                {
                    boolean isEmojiCode = false;
                    selectionString = selectionString.substring(0, selectionStart);
                    int tcode = selectionString.lastIndexOf("[");
                    if (tcode != -1) {
                        // The text counts as a tag only when a ']' ends right at the cursor; for
                        // "hi[smile]" with the cursor at 9, tcode is 2 and all of "[smile]" is
                        // removed.
                        if (selectionString.lastIndexOf("]") + 1 == selectionStart) {
                            isEmojiCode = true;
                        }
                    }
                    if (isEmojiCode) {
                        this.activity.inputEditText.getEditableText().delete(tcode, selectionStart);
                    } else {
                        // Otherwise only the character just before the cursor goes, since the cut
                        // substring's length equals selectionStart.
                        this.activity.inputEditText.getEditableText().delete(selectionString.length() - 1, selectionStart);
                    }
                }
            }
        }
        else {
            this.activity.inputEditText.getText().insert(selectionStart, this.activity.emojiTags[position]);
        }
    }
}
