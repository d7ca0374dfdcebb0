// Stand-in for Umeng's UmengUpdateAgent: the update service is not rebuilt and never offers an update.
// forceUpdate answers the listener set by setUpdateListener with status 1 ("no update") on the main
// thread, after the caller has set it. No update is ever offered, so showUpdateDialog has no dialog to show.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static UmengUpdateListener listener;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	/** The silent check at start; no update, nothing to show */
	public static void update(Context context) {
	}

	public static void forceUpdate(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(1, null);
				}
			}
		});
	}

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
