/*
 * Closes a CommentListActivity on a mostly horizontal rightward drag, hiding the soft keyboard
 * first on every touch event. Down coordinates go to loadCounter and commentCounter, move
 * coordinates to replyCounter and pageCounter, all of them fields shared on the activity.
 */
package com.rentano.android.plate;

import android.view.MotionEvent;
import android.view.View;

import com.rentano.android.R;

class CommentListSwipeTouchListener implements View.OnTouchListener {
    final CommentListActivity activity;

    CommentListSwipeTouchListener(CommentListActivity commentListActivity) {
        activity = commentListActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideKeyboard();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.loadCounter = (int) event.getX();
            activity.commentCounter = (int) event.getY();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            activity.replyCounter = (int) event.getX();
            activity.pageCounter = (int) event.getY();
            // Needs more than 50 pixels rightward and a vertical drift strictly between 0 and 30
            // in either direction: down at (100,200) then a move to (160,210) passes, while a move
            // to (160,200) fails because a drift of exactly zero falls in neither range.
            if (activity.replyCounter - activity.loadCounter > 50
                    && ((activity.pageCounter - activity.commentCounter < 30
                            && activity.pageCounter - activity.commentCounter > 0)
                            || (activity.commentCounter - activity.pageCounter < 30
                                    && activity.commentCounter
                                            - activity.pageCounter > 0))) {
                activity.finish();
                activity.overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
                return false;
            }
        }
        return false;
    }

}
