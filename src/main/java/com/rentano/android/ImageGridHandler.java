/*
 * Handler for the image grid screen. Message 0 shows a toast saying at most five images may be
 * picked, and every other code is ignored.
 */
package com.rentano.android;

import android.os.Handler;
import android.os.Message;

import com.rentano.toast.ToastUtil;

class ImageGridHandler extends Handler {
    final ImageGridActivity imageGrid;

    ImageGridHandler(ImageGridActivity activity) {
        imageGrid = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                ToastUtil.showToast(imageGrid, "最多选择5张图片");
                break;
        }
    }
}
