/*
 * Animation listener attached by MainSplashHandler. When the splash fade ends, it calls
 * initDisplay on MainActivity through the handler's activity reference; the start and repeat
 * callbacks do nothing.
 */
package com.rentano.android;

import android.view.animation.Animation;

class SplashAnimationListener implements Animation.AnimationListener {
    final MainSplashHandler handler;

    SplashAnimationListener(MainSplashHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        handler.mainActivity.initDisplay();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
