/*
 * Opens the reply popup dialog at the last touch point, which TouchPositionListener stores in the
 * adapter's currentPage (x) and selectedPosition (y). It then wires the dialog's rating row to
 * open the replies of the author at this position.
 */
package com.rentano.android.plate;

import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.rentano.android.R;
import com.rentano.common.AppUtils;

class PopupClickListener implements View.OnClickListener {
final ReplyPageListActivity.ReplyAdapter owner;
	private final int position;

	PopupClickListener(ReplyPageListActivity.ReplyAdapter owner, final int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// 在点击位置弹出菜单
		owner.dialog = AppUtils.showTopLeftDialog(owner.activity, R.layout.reply_page_popup, R.style.MyDialogStyle);
		// The window attributes are changed and then applied again with setAttributes, which makes
		// the new x and y take effect.
		WindowManager.LayoutParams params = owner.dialog.getWindow().getAttributes();
		params.x = owner.currentPage;
		params.y = owner.selectedPosition;
		owner.dialog.getWindow().setAttributes(params);
		((RelativeLayout)owner.dialog.findViewById(R.id.pinfen_layout)).setOnClickListener(new PopupItemClickListener(this, position));

	}
}
