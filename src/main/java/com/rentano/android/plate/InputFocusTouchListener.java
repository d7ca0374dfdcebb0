/*
 * Touch handler for ForumPostActivity's input field. Every touch calls hideInputPanel, hides
 * addMoreLayout and picScroll, sets the window's soft-input mode, asks InputMethodManager to show
 * the keyboard for resizeLayout, and sets loginRequired to true.
 */
package com.rentano.android.plate;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

class InputFocusTouchListener implements View.OnTouchListener {
    final ForumPostActivity forumActivity;

    InputFocusTouchListener(final ForumPostActivity forumActivity) {
        this.forumActivity = forumActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        forumActivity.hideInputPanel();
        InputMethodManager imm = (InputMethodManager) forumActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SOFT_INPUT_ADJUST_RESIZE shrinks the window's content while the keyboard is up, so the
        // layout is resized instead of being covered.
        forumActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        imm.showSoftInput(forumActivity.resizeLayout, InputMethodManager.SHOW_FORCED);
        forumActivity.addMoreLayout.setVisibility(View.GONE);
        forumActivity.picScroll.setVisibility(View.GONE);
        forumActivity.loginRequired = true;

        // Returning false leaves the touch unconsumed, so the field still gets its normal focus
        // and cursor handling.
        return false;
    }
};
