/*
 * Reacts to the outcome code of a forum unfavourite request. On 19 it shows floorResult's message,
 * removes the item from forumList5 and redraws. It then deletes the forum from the local
 * favourites in the myfavInfo preferences. On 24 it only shows the message, and on -1 the
 * network-error string. The local favourites are keys indexed from 0 plus a count. Removing one
 * entry therefore shifts each later entry down one slot through moveEntry, then drops the last
 * slot.
 */
package com.rentano.android.myself;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

import com.rentano.android.R;
import com.rentano.common.AppUtils;
import com.rentano.data.ThreadItem;

class ForumUnfavHandler extends Handler {
	final ForumUnfavClickListener listener;

	ForumUnfavHandler(final ForumUnfavClickListener forumUnfavClickListener, ThreadItem threadItem) {
		this.listener = forumUnfavClickListener;
		item = threadItem;
	}

	private final ThreadItem item;

	/**
	 * Copies the five fields of entry from into entry to in the editor, keeping each stored type.
	 * A field missing at from, or of another type, is removed at to, so no stale value stays in
	 * that slot. Values come from a getAll snapshot taken before the edits, so chained moves read
	 * the original entries.
	 */
	private static void moveEntry(final Map<String, ?> all, final SharedPreferences.Editor editor,
			final int from, final int to) {
		for (final String prefix : new String[] { "fid_", "title_", "icon_", "favid_", "image_" }) {
			final Object value = all.get(prefix + from);
			if (value instanceof String) {
				editor.putString(prefix + to, (String) value);
			} else if (value instanceof Integer) {
				editor.putInt(prefix + to, (Integer) value);
			} else if (value instanceof Long) {
				editor.putLong(prefix + to, (Long) value);
			} else if (value instanceof Float) {
				editor.putFloat(prefix + to, (Float) value);
			} else if (value instanceof Boolean) {
				editor.putBoolean(prefix + to, (Boolean) value);
			} else {
				editor.remove(prefix + to);
			}
		}
	}

	@Override
	public void handleMessage(final Message msg) {

		switch (msg.what) {
		case -1:
			// 网络错误
			AppUtils.showToast(this.listener.adapter.activity, R.string.network_message, 1);
			break;
		case 19:

			// 状态码OK,返回成功提示信息 
			AppUtils.showToast(
							this.listener.adapter.activity,
							this.listener.adapter.activity.floorResult
									.getMessage(), 2);
			// 动态更新数据,并刷新界面
			this.listener.adapter.activity.forumList5.remove(item);

			this.listener.adapter.activity.adapter.notifyDataSetChanged();

			// 获取SharedPreferences对象
			this.listener.adapter.activity.loginPrefs = this.listener.adapter.activity
					.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
			// uid is reloaded from loginInfo, defaulting to empty, for the owner check below.
			this.listener.adapter.activity.uid = this.listener.adapter.activity.loginPrefs
					.getString("uid", "");

			// 获取SharedPreferences对象，并删除数据
			this.listener.adapter.activity.myfavPrefs = this.listener.adapter.activity
					.getSharedPreferences("myfavInfo", Context.MODE_PRIVATE);
			final SharedPreferences.Editor myfavEditor = this.listener.adapter.activity.myfavPrefs
					.edit();
			// This is the uid stored inside myfavInfo, compared with the login uid.
			final String old_uid = this.listener.adapter.activity.myfavPrefs
					.getString("uid", "");

			// Local favourites are cleared only when myfavInfo belongs to the logged-in uid.
			// Entries are stored as fid_i, title_i, icon_i, favid_i and image_i for each i below count. The
			// first match is removed, later entries shift down one index, and count is decremented.
			if (this.listener.adapter.activity.uid
					.equals(old_uid)) {
				// 收藏的个数
				final int count = this.listener.adapter.activity.myfavPrefs
						.getInt("count", 0);
				// 遍历收藏的各个版块
				for (int i = 0; i < count; i++) {
					// 获取收藏的版块的ID
					final String fav_id = this.listener.adapter.activity.myfavPrefs
							.getString("fid_" + i, "");
					// 判断是否有相同的ID
					if (fav_id.equals(item.getTid())) {
						// 如果收藏过该版块，则删除记录信息
						final Map<String, ?> all = this.listener.adapter.activity.myfavPrefs.getAll();
						// Example: with count 4 and a match at i 1, entries 2 and 3 move to slots
						// 1 and 2, slot 3 is removed and count becomes 3.
						for (int j = i; j < count - 1; j++) {
							moveEntry(all, myfavEditor, j + 1, j);
						}
						// After the shift, the last slot is a duplicate of the one before it, or
						// is the matched entry itself when that was last, so its keys are dropped.
						myfavEditor.remove("fid_" + (count - 1));
						myfavEditor.remove("title_" + (count - 1));
						myfavEditor.remove("icon_" + (count - 1));
						myfavEditor.remove("favid_" + (count - 1));
						myfavEditor.remove("image_" + (count - 1));
						myfavEditor.putInt("count", count - 1);
						break;
					}
				}
				// commit writes synchronously. It also runs when no fid matched, and then nothing
				// has changed.
				myfavEditor.commit();
			}

			break;
		case 24:
			// 状态码非OK,返回失败提示信息
			AppUtils.showToast(
							this.listener.adapter.activity,
							this.listener.adapter.activity.floorResult
									.getMessage(), 2);
			break;
		}
	}
}
