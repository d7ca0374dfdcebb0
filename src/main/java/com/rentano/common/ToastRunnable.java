/*
 * Shows a short toast with the message, first cancelling any toast held in the static
 * ToastUtil.toast field so only the newest stays visible.
 */
package com.rentano.common;

import android.app.Activity;
import android.widget.Toast;

import com.rentano.toast.ToastUtil;

class ToastRunnable implements Runnable {
    private final Activity activity;
    private final String message;

    ToastRunnable(Activity activity, String message)
    {
      this.activity = activity;
      this.message = message;
    }

    @Override
    public void run()
    {
      // cancel the toast still on screen before showing the new one
      if (ToastUtil.toast != null)
      {
        ToastUtil.toast.cancel();
        ToastUtil.toast = null;
      }
      // Storing the new toast in the static field lets the next run cancel it.
      ToastUtil.toast = Toast.makeText(this.activity, this.message, Toast.LENGTH_SHORT);
      ToastUtil.toast.show();
    }
  }
