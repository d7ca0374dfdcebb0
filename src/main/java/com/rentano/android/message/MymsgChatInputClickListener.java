/*
 * When the input is tapped, closes the emoji panel, sets the window's soft input mode and asks the
 * input method manager to show the keyboard for the chat input field.
 */
package com.rentano.android.message;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class MymsgChatInputClickListener
        implements View.OnClickListener
{

    private final MymsgChatActivity activity;

    MymsgChatInputClickListener(MymsgChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        InputMethodManager imm = (InputMethodManager)this.activity.getSystemService("input_method");
        this.activity.hideEmojiPanel();
        this.activity.getWindow().setSoftInputMode(19);
        imm.showSoftInput(this.activity.inputEditText, 2);
    }
}
