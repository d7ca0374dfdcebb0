/*
 * Side-menu page that lists sharing platforms as checkable entries and lets the user authorize or
 * revoke them through ShareSDK. On construction, every platform ShareSDK reports as valid is shown
 * checked, with its stored nickname or, while user info is fetched, its label. Clicking an entry
 * revokes a valid platform or calls showUser on one that is not valid. ShareSDK callbacks become
 * messages with arg1 set to 1 for success, 2 for error and 3 for cancel, and handleMessage shows
 * toasts and refreshes the matching entry. Only the Tencent Weibo entry maps to a platform.
 */
package com.rentano.views;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.rentano.android.R;
import com.rentano.android.more.SideMenuActivity;

import java.util.HashMap;

import m.framework.ui.widget.slidingmenu.SlidingMenu;

public class ShareAuthPage extends SideMenuPage implements OnClickListener, PlatformActionListener {
	/**
	 * Built once in the constructor by buildView; the lookup helpers search it for entries.
	 */
	public View contentView;
	private TextView titleText;

	public ShareAuthPage(SlidingMenu m) {
		super(m);
		contentView = buildView();
		titleText = (TextView) contentView.findViewById(R.id.title_text);
		titleText.setText(R.string.authorize);
		contentView.findViewById(R.id.ctvSw).setOnClickListener(this);
        contentView.findViewById(R.id.ctvTc).setOnClickListener(this);
        
        // Platforms with no matching entry in this layout are skipped, because findPlatformView
        // returns null for them.
        for (Platform plat : ShareSDK.getPlatformList(m.getContext())) {
        	if (plat.isValid()) {
        		CheckedTextView ctvAuth = findPlatformView(plat);
        		if (ctvAuth != null) {
        			ctvAuth.setChecked(true);
        			String userName = plat.getDb().get("nickname");
        			// A missing, empty or literal "null" nickname falls back to the platform label
        			// and requests user info. The result later updates the entry through the
        			// callbacks and handleMessage.
        			if (userName == null || userName.length() <= 0 || "null".equals(userName)) {
        				userName = getPlatformLabel(plat);
        				// The listener is set before showUser so that the result reaches this
        				// page's callbacks.
        				plat.setPlatformActionListener(this);
        				plat.showUser(null);
        			}
        			ctvAuth.setText(userName);
        		}
        	}
        }
	}

	@Override
	protected View createView() {
		return LayoutInflater.from(menu.getContext()).inflate(R.layout.page_auth, null);
	}

	public void onClick(View v) {
		Platform plat = findPlatformById(v.getId());
		CheckedTextView ctvAuth = (CheckedTextView) v;
		// Entries with no mapped platform, such as ctvSw, are simply shown unchecked with the
		// not-authorized text.
		if (plat == null) {
			ctvAuth.setChecked(false);
			ctvAuth.setText(R.string.no_authorize);
		} else if (plat.isValid()) {
			// A valid platform is revoked and shown as not authorized right away, without waiting
			// for a callback.
			plat.removeAccount();
			ctvAuth.setChecked(false);
			ctvAuth.setText(R.string.no_authorize);
		} else {
			plat.setPlatformActionListener(this);
			plat.showUser(null);
		}
	}

	private Platform findPlatformById(int id) {
		Platform plat = null;
		String platName = null;
		// Only ctvTc maps to a platform name; any other id leaves plat null.
		switch (id) {

		case R.id.ctvTc: {
			platName = TencentWeibo.NAME;
		}
			break;
		
		}
		if (platName != null) {
			plat = ShareSDK.getPlatform(menu.getContext(), platName);
		}
		return plat;
	}

	private CheckedTextView findPlatformView(Platform plat) {
		if (plat == null) {
			return null;
		}
		String platName = plat.getName();
		if (platName == null) {
			return null;
		}
		int id = 0;
		
		if (TencentWeibo.NAME.equals(platName)) {
			id = R.id.ctvTc;
		} 
		// An id of 0 means the platform has no entry here. A view that is not a CheckedTextView
		// also yields null.
		View view = id != 0 ? contentView.findViewById(id) : null;
		return (view instanceof CheckedTextView) ? (CheckedTextView) view : null;
	}

	private String getPlatformLabel(Platform plat) {
		String label = null;
		if (plat == null) {
			return label;
		}
		String platName = plat.getName();
		if (platName == null) {
			return label;
		}
		int resId = 0;
		
		if (TencentWeibo.NAME.equals(platName)) {
			resId = R.string.tencentweibo;
		} 
		// Platforms with no known string resource fall back to their raw name.
		label = resId > 0 ? menu.getResources().getString(resId) : platName;
		return label;
	}

	/**
	 * Each callback only packs the platform and action into a message and sends it. The arg1 codes
	 * correspond to the cases handled in handleMessage.
	 */
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		handler.sendMessage(msg);
	}

	public void onError(Platform plat, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = plat;
		handler.sendMessage(msg);
	}

	public void onCancel(Platform plat, int action) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = plat;
		handler.sendMessage(msg);
	}

	public boolean handleMessage(Message msg) {
		Platform plat = (Platform) msg.obj;
		SideMenuActivity.getActionName(msg.arg2);
		String text = "";
		// The toast text starts with the Tencent Weibo label only for that platform; for any other
		// platform it starts empty.
		if(plat.getName().equals(TencentWeibo.NAME)) {
			text = menu.getResources().getString(R.string.tencentweibo);
		}
		switch (msg.arg1) {
			// An arg1 other than 1, 2 or 3 goes straight to default, so the entry is refreshed
			// without a toast.
			case 1: {
				// 成功
				text += "授权成功! ";
				Toast.makeText(menu.getContext(), text, Toast.LENGTH_SHORT).show();
			}
			// success goes on to mark the platform as authorized
			default: {
				CheckedTextView ctvAuth = findPlatformView(plat);
				if (ctvAuth != null) {
					ctvAuth.setChecked(true);
					String userName = plat.getDb().get("nickname");
					if (userName == null || userName.length() <= 0 || "null".equals(userName)) {
						userName = getPlatformLabel(plat);
					}
					ctvAuth.setText(userName);
				}
				break;
			}
			// A failure shows a toast but leaves the entry's checked state and text as they were.
			case 2: {
				text+= "授权失败! ";
				// 失败
				Toast.makeText(menu.getContext(), text, Toast.LENGTH_SHORT).show();
				break;
			}
			// A cancel leaves the screen unchanged.
			case 3: {
				// 取消
				break;
			}
		}
	
		return false;
	}
	
	
	
}
