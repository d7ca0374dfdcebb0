/*
 * Closes the search screen on a rightward swipe. The touch-down x goes to lastPage and the
 * touch-up x to lastTotal, and a gain of more than 30 pixels finishes the activity with the
 * slide-out animation; down at 40 and up at 80 closes it.
 */
package com.rentano.android.message;

import android.view.MotionEvent;
import android.view.View;

import com.rentano.android.R;

class PushSearchSwipeListener implements View.OnTouchListener {

    private final PushSearchActivity activity;

    PushSearchSwipeListener(PushSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.lastPage = ((int) motionEvent.getX());
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            this.activity.lastTotal = ((int) motionEvent.getX());
            // swipe to the right closes the screen
            if (this.activity.lastTotal - this.activity.lastPage > 30) {
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
            }
        }
        // Returning true for ACTION_DOWN keeps the rest of the gesture, including the lift, coming
        // to this listener.
        return true;
    }
}
