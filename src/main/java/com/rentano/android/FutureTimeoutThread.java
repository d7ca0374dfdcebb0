/*
 * Background thread that waits for MainActivity's loadTask to finish.
 */
package com.rentano.android;

import android.os.Message;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class FutureTimeoutThread extends Thread {
    final MainActivity mainActivity;

    FutureTimeoutThread(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void run() {
        try {
            // This blocks only this thread, for at most 5000 ms; if the task is interrupted or
            // fails, the thread just ends without notifying anyone.
            mainActivity.loadTask.get(5000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException | ExecutionException e) {
            return;
        } catch (TimeoutException e) {
            // 超时则取消加载并通知界面
            mainActivity.loadTask.cancel(true);
            // Only a timeout cancels the task and posts what = -1 to the activity's handler so the
            // screen can react.
            Message message = Message.obtain();
            message.what = -1;
            mainActivity.handler.sendMessage(message);
        }
    }
}
