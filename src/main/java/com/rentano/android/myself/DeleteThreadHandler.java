/*
 * Reacts on the main thread to the outcome code of a thread delete. On 19 it shows the activity's
 * result message and removes the stored position from threadList. On 24 it only shows that
 * message, and on -1 it shows the network-error string.
 */
package com.rentano.android.myself;

import android.os.Handler;
import android.os.Message;

import com.rentano.android.R;
import com.rentano.common.AppUtils;

class DeleteThreadHandler extends Handler {
	final CancelFavLongClickListener listener;

	DeleteThreadHandler(final CancelFavLongClickListener listener, final int pos) {
		this.listener = listener;
		position = pos;
	}

	private final int position;

	@Override
	public void handleMessage(final Message msg) {
		// Any other what value is ignored.
		switch (msg.what) {
		case 19:

			// 状态码OK,返回成功提示信息
			AppUtils.showToast(this.listener.adapter.activity, this.listener.adapter.activity.result.getMessage(), 2);
			// 动态更新数据,并刷新界面
			this.listener.adapter.activity.threadList.remove(position);

			// The redraw comes after the removal, so the list no longer shows the deleted row.
			this.listener.adapter.activity.adapter.notifyDataSetChanged();
			break;
		case 24:
			// 状态码非OK,返回失败提示信息
			AppUtils.showToast(this.listener.adapter.activity, this.listener.adapter.activity.result.getMessage(), 2);
			break;
		case -1:
			// 网络错误
			AppUtils.showToast(this.listener.adapter.activity, R.string.network_message, 1);
			break;
		}
	}
}
