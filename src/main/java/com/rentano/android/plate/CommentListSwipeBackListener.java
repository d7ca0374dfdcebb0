/*
 * Finishes a CommentListActivity when a touch drags right by more than 30 pixels from where it
 * went down, playing a slide-out transition. The down x is kept in the activity's loadCounter and
 * the latest move x in replyCounter, fields that the other swipe listener also writes.
 */
package com.rentano.android.plate;

import android.view.MotionEvent;
import android.view.View;

import com.rentano.android.R;

class CommentListSwipeBackListener implements View.OnTouchListener {
    final CommentListActivity activity;

    CommentListSwipeBackListener(CommentListActivity commentListActivity) {
        activity = commentListActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true on ACTION_DOWN is what keeps the later move events coming to this
        // listener.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.loadCounter = (int) event.getX();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            activity.replyCounter = (int) event.getX();
            // Example: down at x=100 and a move to x=131 gives 31 > 30 and closes the screen;
            // leftward moves never qualify because the difference is negative.
            if (activity.replyCounter - activity.loadCounter > 30) {
                activity.finish();
                activity.overridePendingTransition(R.anim.base_left_in,
                        R.anim.right_out);
                return false;
            }
        }
        return false;
    }
}
