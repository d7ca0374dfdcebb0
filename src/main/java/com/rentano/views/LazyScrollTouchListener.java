package com.rentano.views;

import android.view.MotionEvent;
import android.view.View;

class LazyScrollTouchListener implements View.OnTouchListener {

    final LazyScrollView lazyScrollView;

    LazyScrollTouchListener(LazyScrollView lazyscrollview) {
        lazyScrollView = lazyscrollview;
    }

    public boolean onTouch(View view, MotionEvent motionevent)
    {
        switch (motionevent.getAction()) {
            // Only ACTION_UP is handled; all other actions are ignored.
            case MotionEvent.ACTION_UP:
                // check the scroll position shortly after the finger is lifted
                if(lazyScrollView.childView != null && lazyScrollView.scrollListener != null)
                {
                    // Both checks matter, because the handler dereferences childView without its
                    // own null test.
                    lazyScrollView.scrollHandler.sendMessageDelayed(lazyScrollView.scrollHandler.obtainMessage(1), 200L);
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event to the scroll view's own handling.
        return false;
    }
}
