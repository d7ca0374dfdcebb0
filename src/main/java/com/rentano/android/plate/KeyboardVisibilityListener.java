/*
 * Converts ResizeLayout size changes into messages queued on ForumPostActivity.loginHandler,
 * carrying whether the height went down or up.
 */
package com.rentano.android.plate;

import android.os.Message;

import com.rentano.views.ResizeLayout;

/**
 * Forwards layout size changes to loginHandler as message what=1.
 */
class KeyboardVisibilityListener implements ResizeLayout.OnSizeChangedListener {
    final ForumPostActivity forumActivity;

    KeyboardVisibilityListener(final ForumPostActivity forumActivity) {
        this.forumActivity = forumActivity;
    }

    @Override
    public void onLayoutSizeChanged(int w, int h, int oldw, int oldh) {
        // h 500 with oldh 800 gives arg1 2; equal or growing heights give 1.
        int opt = h < oldh ? 2 : 1;
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = opt;
        forumActivity.loginHandler.sendMessage(msg);
    }
};
