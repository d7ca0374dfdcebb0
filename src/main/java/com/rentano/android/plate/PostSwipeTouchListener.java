/*
 * Touch handler on a post row that treats a rightward drag as a back gesture. Every touch first
 * puts ForumPostActivity in "w_reply" mode, shows the number bar instead of the input bar, and
 * hides the input panel and keyboard. It then records the drag's start and current x on the
 * activity.
 */
package com.rentano.android.plate;

import android.view.MotionEvent;
import android.view.View;

import com.rentano.android.R;

class PostSwipeTouchListener implements View.OnTouchListener {
    final ForumPostActivity.PostAdapter replyHolder;

    PostSwipeTouchListener(final ForumPostActivity.PostAdapter replyHolder) {
        this.replyHolder = replyHolder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN returns true. Claiming DOWN is what keeps the following MOVE events
        // coming to this listener.
        boolean handled = false;
        if (!replyHolder.forumActivity.replyMode.equals("w_reply")) { // 回复帖子
            replyHolder.forumActivity.setReplyMode("w_reply");
        }
        replyHolder.forumActivity.inputBar.setVisibility(View.GONE);
        replyHolder.forumActivity.inputNumberLayout
                .setVisibility(View.VISIBLE);
        replyHolder.forumActivity.hideInputPanel();
        replyHolder.forumActivity.hideKeyboard();
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            replyHolder.forumActivity.touchStartX = (int) motionEvent.getX();
            handled = true;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            replyHolder.forumActivity.touchCurrentX = (int) motionEvent
                    .getX();

            // 向右滑动超过30像素时关闭页面
            if (replyHolder.forumActivity.touchCurrentX
                    - replyHolder.forumActivity.touchStartX > 30) {
                // The page closes once x has grown by more than 30 pixels since DOWN: start 100
                // and current 131 closes it, while leftward or shorter moves do nothing.
                replyHolder.forumActivity.finish();
                // Called right after finish(), this swaps the default exit animation for the
                // slide-in/slide-out pair.
                replyHolder.forumActivity.overridePendingTransition(R.anim.base_left_in,
                        R.anim.right_out);
            }
        }
        return handled;
    }
}
