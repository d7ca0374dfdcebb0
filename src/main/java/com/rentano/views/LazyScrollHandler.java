package com.rentano.views;

import android.os.Handler;
import android.os.Message;

class LazyScrollHandler extends Handler {

    final LazyScrollView lazyScrollView;

    LazyScrollHandler(LazyScrollView lazyscrollview) {
        super();
        lazyScrollView = lazyscrollview;
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                // Bottom is checked first. For example, a 2000 px child, an 800 px view and
                // scrollY 1200 give 2000 <= 2000, so onBottomReached fires. Content shorter than the view
                // also counts as bottom.
                if(lazyScrollView.childView.getMeasuredHeight() <= lazyScrollView.getScrollY() + lazyScrollView.getHeight())
                {
                    if(lazyScrollView.scrollListener != null)
                        lazyScrollView.scrollListener.onBottomReached();
                } else
                if(lazyScrollView.getScrollY() == 0 && lazyScrollView.scrollOffset == 0)
                {
                    if(lazyScrollView.scrollListener != null)
                        lazyScrollView.scrollListener.onTopReached();
                } else
                if(lazyScrollView.scrollListener != null)
                    lazyScrollView.scrollListener.onScrolling();
                // Keeps this check's position, so onTopReached fires only when the previous check was
                // also at 0. Reaching the top from elsewhere reports onScrolling first.
                lazyScrollView.scrollOffset = lazyScrollView.getScrollY();
                break;
            default:
                break;
        }
    }
}
