/*
 * Closes the chat screen on a rightward swipe. The x coordinate at touch down goes to
 * pendingOffsetX and the one at touch up goes to pendingOffsetY. A gain of more than 30 pixels
 * finishes the activity with the slide-out animation.
 */
package com.rentano.android.message;

import android.view.MotionEvent;
import android.view.View;

import com.rentano.android.R;

class MymsgChatSwipeListener implements View.OnTouchListener
{

    private final MymsgChatActivity activity;

    MymsgChatSwipeListener(MymsgChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.pendingOffsetX = ((int)motionEvent.getX());
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            this.activity.pendingOffsetY = ((int)motionEvent.getX());
            // swipe to the right closes the screen
            if (this.activity.pendingOffsetY - this.activity.pendingOffsetX > 30)
            {
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
            }
        }
        // Returning true for ACTION_DOWN keeps the later events of the gesture, including
        // ACTION_UP, coming to this listener.
        return true;
    }
}
