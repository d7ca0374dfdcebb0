// Stand-in for ShareSDK's Platform: no sign-in service behind it. It is never authorised, and a request
// for the user's profile (showUser) or to follow an account answers the listener with an error on the main
// thread.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class Platform {

	public static final int ACTION_USER_INFOR = 8;

	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(Context context) {
	}

	public abstract String getName();

	public boolean isValid() {
		return false;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	public void showUser(String account) {
		fail(ACTION_USER_INFOR);
	}

	public void followFriend(String account) {
		fail(6); // ACTION_FOLLOWING_USER
	}

	private void fail(final int action) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				l.onError(Platform.this, action,
						new Throwable("ShareSDK stand-in: no sign-in service"));
			}
		});
	}

	public void removeAccount() {
		db.values.clear();
	}
}
