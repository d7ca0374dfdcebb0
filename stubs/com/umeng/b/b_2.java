// Stand-in for Umeng's update agent (UmengUpdateAgent, obfuscated as com.umeng.b.b_2): the update service is
// not rebuilt and never offers an update. a(Context) (forceUpdate) answers the listener set by
// a(UmengUpdateListener) with status 1 ("no update") on the main thread, after the caller has set it.
package com.umeng.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.update.UmengUpdateListener;

public class b_2 {

	private static UmengUpdateListener listener;

	/** setUpdateOnlyWifi */
	public static void a(boolean onlyWifi) {
	}

	/** update: the silent check at start; no update, nothing to show */
	public static void b(Context context) {
	}

	/** forceUpdate */
	public static void a(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(1, null);
				}
			}
		});
	}

	/** setUpdateListener */
	public static void a(UmengUpdateListener l) {
		listener = l;
	}
}
