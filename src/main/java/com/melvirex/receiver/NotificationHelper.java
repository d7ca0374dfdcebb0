/*
 * Posts a system notification that opens MenuTabActivity with the push bundle when tapped. Its id
 * is derived from the title, so notifications with equal titles replace one another.
 */
package com.melvirex.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.rentano.android.MenuTabActivity;
import com.rentano.android.R;

import java.util.zip.Adler32;

/**
 * 通知工具类
 */
public class NotificationHelper {

	/**
	 * 显示通知栏点击跳转到指定Activity
	 **/
	public static void showNotification(Context context,
			NotificationManager notificationManager, String title,
			String text, String extras, Bundle bundle) {
		boolean hasExtras = !isBlank(extras);
		Intent msgIntent = new Intent();
		msgIntent.setClass(context, MenuTabActivity.class);
		msgIntent.putExtras(bundle);
		msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Uses the legacy Notification constructor and setLatestEventInfo; the message text also
		// serves as the ticker.
		Notification notification = new Notification(R.drawable.icon, text,
				System.currentTimeMillis());

		int notificationId = computeNotificationId(title);

		// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
		// PendingIntent, whose extras are replaced by the latest bundle.
		notification.setLatestEventInfo(context, title, text,
				PendingIntent.getActivity(context, 0, msgIntent,
						PendingIntent.FLAG_UPDATE_CURRENT));
		configureLedAndNotify(context, notificationManager, notification,
				notificationId);
	}

	private static void configureLedAndNotify(Context context,
			NotificationManager notificationManager, Notification notification,
			int notificationId) {
		// Green LED blinking 300 ms on and 1000 ms off; auto-cancel removes the notification when
		// it is tapped.
		notification.ledARGB = 0xff00ff00;
		notification.ledOnMS = 300;
		notification.ledOffMS = 1000;

		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notification.defaults = Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE;

		notificationManager.notify(notificationId, notification);
	}

	/**
	 * A null or empty title gives 0. Otherwise the Adler-32 checksum of the title bytes, an
	 * unsigned 32-bit value, is cast to int. Values of 2^31 or more wrap negative and are flipped
	 * by Math.abs, so 0x80000001 becomes -2147483647 and then 2147483647.
	 */
	public static int computeNotificationId(String title) {
		int id = 0;
		if (TextUtils.isEmpty(title)) {
			id = 0;
		} else {
			Adler32 adler = new Adler32();
			adler.update(title.getBytes());
			id = (int) adler.getValue();
			if (id < 0) {
				id = Math.abs(id);
			}
			if (id < 0) {
				id = Math.abs(id);
			}
		}
		return id;
	}

	public static boolean isBlank(String str) {
		return (str == null || str.length() == 0 || str.trim().length() == 0);
	}
}
