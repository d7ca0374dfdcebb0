/*
 * Closes the chat screen when the view is clicked and then sets the left-in and right-out
 * animations, so the exit plays as a slide instead of the default transition.
 */
package com.rentano.android.message;

import android.view.View;

import com.rentano.android.R;

class MymsgChatBackListener
        implements View.OnClickListener
{

    private final MymsgChatActivity activity;

    MymsgChatBackListener(MymsgChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
    }
}
