/*
 * Handles JPush broadcasts for the app. Registration and notification-received actions are only
 * read or logged, and a tapped notification reopens MenuTabActivity with the push extras. A custom
 * message goes through handlePushMessage. That method drops messages whose prompt does not parse
 * or whose reply target differs from the logged-in uid, and rebroadcasts the rest to
 * MESSAGE_RECEIVED_ACTION. It then either posts a system notification through NotificationHelper
 * or, when the app is in front, refreshes the static badge views, lists and open chat of the
 * message screens, which are shared state read and written here.
 */
package com.melvirex.receiver;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.rentano.android.MenuTabActivity;
import com.rentano.android.message.MymsgChatActivity;
import com.rentano.android.message.PushMessageTabActivity;
import com.rentano.android.message.PushMyaiteActivity;
import com.rentano.android.message.PushMymsgActivity;
import com.rentano.android.message.PushMyreplyActivity;
import com.rentano.common.BaseActivity;
import com.rentano.common.NetworkChecker;
import com.rentano.data.ChatMessage;
import com.rentano.data.NoticeCount;
import com.rentano.data.PromptInfo;
import com.rentano.frame.JsonProcess;
import com.rentano.frame.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom message receiver.
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	/**
	 * Reuses MenuTabActivity.MessageReceiver's action constant as the action of the rebroadcast
	 * sent in handlePushMessage.
	 */
	private static final String MESSAGE_RECEIVED_ACTION = MenuTabActivity.MessageReceiver.MESSAGE_RECEIVED_ACTION;

	/**
	 * Last context passed to onReceive; like the count fields below, it lives on the instance and
	 * is overwritten on each call.
	 */
	Context context;
	/**
	 * Fetched once per receiver instance on the first onReceive and reused by later
	 * showNotification calls.
	 */
	private NotificationManager notificationManager;
	private String msgCount;
	private String replyCount;
	private String aiteCount;
	/**
	 * Folder name passed to JsonProcess.getPmList when the private message list is reloaded.
	 */
	private String folder = "inbox";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		this.context = context;

		Bundle bundle = intent.getExtras();

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent
				.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			//接收自定义消息.
			this.handlePushMessage(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED
				.equals(intent.getAction())) {
			Log.d(TAG,
					"[MyReceiver] 接收到推送下来的通知");
			int notificationId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: "
					+ notificationId);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED
				.equals(intent.getAction())) {
			Log.d(TAG,
					"[MyReceiver] 用户点击打开了通知");
			String extraString = bundle
					.getString(JPushInterface.EXTRA_EXTRA);
			// The whole push bundle is copied onto the activity intent; FLAG_ACTIVITY_NEW_TASK is
			// needed because a receiver context is not an activity.
			Intent myIntent = new Intent(context, MenuTabActivity.class);
			myIntent.putExtras(bundle);
			myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(myIntent);

		} else {
			JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction());
		}
	}

	/**
	 * Compares the package of the top activity of the most recent task with this app's package.
	 * Returns true only when a task exists and its top activity belongs to another package; an
	 * empty task list, or this app on top, gives false.
	 */
	public static boolean isAppInBackground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(android.content.Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	private void handlePushMessage(Context context, Bundle bundle) {

		String title = bundle.getString(JPushInterface.EXTRA_TITLE);

		String text = bundle
				.getString(JPushInterface.EXTRA_MESSAGE);

		// Extras 扩展字段.
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

		// The prompt is parsed from the extras JSON; a null result drops the message with no
		// broadcast or notification.
		PromptInfo promptInfo = JsonProcess.parsePrompt(extras);

		if (promptInfo == null) {
			return;
		}
		String msgtype = promptInfo.getType();

		String destUid = promptInfo.getReply();

		SharedPreferences preferenceInfo = context.getSharedPreferences(
				"loginInfo", Context.MODE_PRIVATE);
		// Logged-in user id, or an empty string if none is saved; a message addressed to any other
		// uid is ignored.
		String uid = preferenceInfo.getString("uid", "");

		if (!destUid.equals(uid)) {
			return;
		}

		Intent pushIntent = new Intent(MESSAGE_RECEIVED_ACTION);
		pushIntent.putExtra("title", title);
		pushIntent.putExtra("message", text);

		// Extras go on the rebroadcast only when they parse as a JSON object with at least one
		// key; a parse failure only prints the stack trace, and the broadcast is still sent
		// without them.
		if (!NetworkChecker.isEmpty(extras)) {
			try {
				JSONObject extrasJson = new JSONObject(extras);

				if (extrasJson != null && extrasJson.length() > 0) {
					pushIntent.putExtra("extras", extras);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// 发送一个自定义的广播消息
		context.sendBroadcast(pushIntent);

		// Set before showNotification, so untitled messages all get the id computed from this
		// default text and replace each other.
		if (title == null || title.equals("")) {
			title = "消息提醒";
		}
		boolean inBackground = isAppInBackground(context);

		// A system notification is posted when the app is exiting or another app is on top;
		// otherwise the in-app views are refreshed, and only if one of the message tab radios is
		// checked.
		if (MyApplication.exiting) {
			// 显示在通知
			NotificationHelper.showNotification(context, notificationManager,
					title, text, extras, bundle);
		} else {

			if (inBackground) {
				// 显示在通知
				NotificationHelper.showNotification(context,
						notificationManager, title, text, extras, bundle);
			} else {
				// 当前为消息页面，或者显示到了通知页面，更新显示数量
				if ((MenuTabActivity.pushHintRadio != null && MenuTabActivity.pushHintRadio
						.isChecked())
						|| (MenuTabActivity.pushRadio != null && MenuTabActivity.pushRadio
								.isChecked())) {

					// Fetches the three unread counts for this uid. Each count is handled the same
					// way: a positive number shows its badge with that number and, if the matching
					// adapter exists, reloads the first page of that list and notifies the
					// adapter; null or zero hides the badge. For example, getNewPm returning "3"
					// shows "3" on msgCountView.
					NoticeCount noticeCount = JsonProcess.getNewNotice(uid,
							"");

					// 未读消息数量： 为null 则说明消息页面没有显示，不做处理。
					msgCount = noticeCount.getNewPm();
					if (msgCount != null && Integer.parseInt(msgCount) > 0) {

						PushMessageTabActivity.msgCountView
								.setVisibility(View.VISIBLE);
						PushMessageTabActivity.msgCountView.setText(msgCount);
						if (PushMymsgActivity.messageAdapter != null) {
							PushMymsgActivity.messages = JsonProcess
									.getPmList(uid, folder, "1");
							PushMymsgActivity.messageAdapter
									.notifyDataSetChanged();
						}

					} else {

						PushMessageTabActivity.msgCountView
								.setVisibility(View.GONE);

					}

					replyCount = noticeCount.getPost();
					if (replyCount != null && Integer.parseInt(replyCount) > 0) {

						PushMessageTabActivity.replyCountView
								.setVisibility(View.VISIBLE);
						PushMessageTabActivity.replyCountView
								.setText(replyCount);
						if (PushMyreplyActivity.replyAdapter != null) {
							PushMyreplyActivity.messages = JsonProcess
									.getNoticeList("post", "1", uid, "1");
							PushMyreplyActivity.replyAdapter
									.notifyDataSetChanged();
						}

					} else {

						PushMessageTabActivity.replyCountView
								.setVisibility(View.GONE);

					}

					aiteCount = noticeCount.getAt();
					if (aiteCount != null && Integer.parseInt(aiteCount) > 0) {

						PushMessageTabActivity.aiteCountView
								.setVisibility(View.VISIBLE);
						PushMessageTabActivity.aiteCountView.setText(aiteCount);

						if (PushMyaiteActivity.adapter != null) {
							PushMyaiteActivity.aiteList = JsonProcess
									.getNoticeList("at", "1", uid, "1");
							PushMyaiteActivity.adapter.notifyDataSetChanged();
						}

					} else {
						PushMessageTabActivity.aiteCountView
								.setVisibility(View.GONE);

					}

					// 判断： 是否已收对话
					if (BaseActivity.inited
							&& msgtype.equals("pm")
							&& MymsgChatActivity.mymsgData != null
							&& promptInfo.getAuthorId().equals(
									MymsgChatActivity.mymsgData.getToUid())
							&& MymsgChatActivity.chatAdapter != null) {

						// 清空已有聊天记录，用库里的历史消息。
						MymsgChatActivity.chatMessages.clear();
						// The fetched history replaces the cleared chatMessages list, and
						// addChatMessage appends each entry in the returned order.
						MymsgChatActivity.cachedMessages = JsonProcess
								.getPmHistory(
										uid,
										MymsgChatActivity.mymsgData.getPlid(),
										MymsgChatActivity.mymsgData.getToUid(),
										"5", "0", "0", "0");
						for (ChatMessage message : MymsgChatActivity.cachedMessages) {

							// 0: own message, 1: the other side's message
							int person;
							// Messages sent by the logged-in uid are marked 0 (own); all others
							// are marked 1.
							if (uid.equals(message.getMsgFromId())) {
								person = 0;
							} else {
								person = 1;
							}
							this.addChatMessage(message.getMessage(), person,
									message.getMsgFromId(), message.getDateline(), true,
									message.getPmId());
						}
						MymsgChatActivity.chatAdapter.notifyDataSetChanged();
						PushMessageTabActivity.msgCountView
								.setVisibility(View.GONE);

					}
				}
			}

		}

		// 通知边上显示未读消息条数。
		if (MenuTabActivity.pushHintRadio != null
				&& MenuTabActivity.pushRadio != null) {

			// Runs for every accepted message, whichever branch ran above. The hint radio and
			// count view are shown by default. If either push radio is checked, the plain push
			// radio is shown with the pressed icon instead; otherwise the hint radio gets the mail
			// icon.
			MenuTabActivity.pushHintRadio.setVisibility(View.VISIBLE);
			MenuTabActivity.messageCountView.setVisibility(View.VISIBLE);
			MenuTabActivity.pushRadio.setVisibility(View.GONE);

			if (MenuTabActivity.pushHintRadio.isChecked()
					|| MenuTabActivity.pushRadio.isChecked()) {

				MenuTabActivity.pushHintRadio.setVisibility(View.GONE);
				MenuTabActivity.messageCountView.setVisibility(View.GONE);
				MenuTabActivity.pushRadio.setVisibility(View.VISIBLE);
				MenuTabActivity.pushRadio.setCompoundDrawablesWithIntrinsicBounds(null,
						MenuTabActivity.pushIconPressed, null, null);
			} else {
				MenuTabActivity.pushHintRadio.setCompoundDrawablesWithIntrinsicBounds(null,
						MenuTabActivity.mailIcon, null, null);
			}
		}
	}

	/**
	 * Appends one row map to MymsgChatActivity.chatMessages. The time is blanked when it equals
	 * the previous row's time, so times 10:00, 10:00, 10:05 show as 10:00, empty, 10:05. Because
	 * lastTime is updated after each add, rows must be added in display order.
	 */
	protected void addChatMessage(String message, int person, String image,
			String time, boolean issuccess, String pmid) {

		HashMap<String, Object> item = new HashMap<String, Object>();
		item.put("person", person);
		item.put("image", image);
		item.put("text", message);
		if (MymsgChatActivity.lastTime.equals(time)) {
			item.put("time", "");
		} else {
			item.put("time", time);
		}
		item.put("pmid", pmid);
		item.put("issuccess", issuccess);
		MymsgChatActivity.chatMessages.add(item);
		MymsgChatActivity.lastTime = time;

	}

}
