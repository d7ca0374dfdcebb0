/*
 * Splash-screen handler for MainActivity. It sets the image on the splash view and fades it in
 * from transparent over one second. It then attaches a SplashAnimationListener, so the activity's
 * initDisplay runs when the fade ends.
 */
package com.rentano.android;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;

class MainSplashHandler extends Handler {

    final MainActivity mainActivity;

    MainSplashHandler(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Code 25 shows the first bitmap in bitmapList when the list has one; otherwise the
            // view keeps its current image.
            case 25:
                if (mainActivity.bitmapList.size() > 0) {
                    mainActivity.adImageView.setImageBitmap((Bitmap) mainActivity.bitmapList.get(0));
                }
                mainActivity.fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
                mainActivity.fadeAnimation.setDuration(1000);
                mainActivity.adImageView.startAnimation(mainActivity.fadeAnimation);
                break;
            // Code -1, the same value FutureTimeoutThread posts on timeout, falls back to the
            // bundled splash drawable.
            case -1:
                mainActivity.adImageView.setImageResource(R.drawable.main640_main920);
                mainActivity.fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
                mainActivity.fadeAnimation.setDuration(1000);
                mainActivity.adImageView.startAnimation(mainActivity.fadeAnimation);
        }
        mainActivity.fadeAnimation.setAnimationListener(new SplashAnimationListener(this));
    }
}
