/*
 * Static helpers for the app's UI and forum data. They cover order-keeping list de-duplication,
 * forum URLs for avatars and threads, toasts, alert dialogs and dialogs placed at fixed spots, a
 * network check, and a click-debounce timer that keeps its state in one static field. A group of
 * smiley helpers maps the URLs of remote qzone smiley images to local "baby_" drawable names,
 * resource ids and text codes.
 */
package com.rentano.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.rentano.android.R;
import com.rentano.frame.ApiClient;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class AppUtils {

	/**
	 * @param list 元素集合
	 * @return ArrayList,去掉重复后,按顺序排列的list
	 */
	public static ArrayList removeDuplicates(ArrayList list) {
		// 去重,保持顺序
		Set set = new HashSet();
		ArrayList newList = new ArrayList();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			Object element = iter.next();
			if (set.add(element))
				newList.add(element);
		}
		return newList;
	}

	public static String getAvatarUrl(String uid, int size) {
		// A size of 1 picks "big" and 2 picks "middle"; any other value falls through to "small".
		if (size == 1)
			return ApiClient.serverUrl("http://app.forum.example/uc_server/avatar.php?uid=" + uid
					+ "&size=big");
		if (size == 2)
			return ApiClient.serverUrl("http://app.forum.example/uc_server/avatar.php?uid=" + uid
					+ "&size=middle");
		return ApiClient.serverUrl("http://app.forum.example/uc_server/avatar.php?uid=" + uid
				+ "&size=small");
	}

	public static String getThreadUrl(String tid) {
		// An empty id gives an empty string instead of a URL.
		if (!tid.equals(""))
			return "http://app.forum.example/thread-" + tid + "-1-1.html";
		return "";
	}

	public static void showAlertDialog(Context context, String title,
			String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title).setMessage(content).setPositiveButton("确定",
				new NoOpDialogListener()).create().show();
	}

	/**
	 * A length of 1 shows a short toast and 2 a long one; any other value shows nothing.
	 */
	public static void showToast(Context context, String content,int length) {
		if(length==1){
			Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
			toast.show();
		}
		else if(length==2){
			Toast toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
			toast.show();
		}
	}

	public static void showToast(Context context, int text,int length) {
		if(length==1){
			Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			toast.show();
		}
		else if(length==2){
			Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
			toast.show();
		}
	}

	// 显示右侧对话框
	public static Dialog showRightDialog(Context context, int layout, int style) {
		// The window's attributes are changed only after show(), and gravity RIGHT with zero
		// offsets pins the dialog to the right edge.
		Dialog dialog = new Dialog(context, style);
		dialog.setContentView(layout);
		dialog.show();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		window.setGravity(Gravity.RIGHT);
		layoutParams.x = 0;
		layoutParams.y = 0;
		window.setAttributes(layoutParams);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}
	
	// 显示左上角对话框
	public static Dialog showTopLeftDialog(Context context, int layout,
			int style) {
		Dialog dialog = new Dialog(context, style);
		dialog.setContentView(layout);
		dialog.show();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		window.setGravity(Gravity.TOP | Gravity.LEFT);
		layoutParams.x = 0;
		layoutParams.y = 0;
		window.setAttributes(layoutParams);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	/**
	 * It keeps the window's default gravity; a width or height of 0 leaves that dimension as the
	 * layout set it.
	 */
	public static Dialog showCenteredDialog(Context context, int layout,
			int width, int height) {
		Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.setContentView(layout);
		dialog.show();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.x = 0;
		layoutParams.y = 0;
		if (width != 0)
			layoutParams.width = width;
		if (height != 0)
			layoutParams.height = height;
		window.setAttributes(layoutParams);
		return dialog;
	}

	/**
	 * Returns false for a null context or when there is no active network.
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null) {
				return ni.isAvailable();
			}
		}
		return false;
	}
	
	private static long lastClickTime;

	/**
	 * Only a call that is not rapid moves lastClickTime forward. If a click is accepted at t=1000,
	 * one at 1500 is rapid (500 < 800 ms), and one at 1900 is not (900 ms), so it becomes the new
	 * reference time.
	 */
	public static boolean isRapidRepeat() {
		long currentTime = System.currentTimeMillis();
		long timeD = currentTime - lastClickTime;
		boolean isRapid = false;
		if (0 < timeD && timeD < 800)
			isRapid = true;
		else
			lastClickTime = currentTime;
		return isRapid;
	}
	
	// 本地的图片是用R生成的，可能各个项目R值不同，所以只用文件名来获取R值
	public static int getSmileyResId(String remoteImgUrl) {
		String path = "";
		// Only URLs that start with the qzone smiley prefix get a name; any other URL returns 0.
		int index = remoteImgUrl.lastIndexOf("/");
		String filename = remoteImgUrl.substring(index + 1);
		if (remoteImgUrl
				.indexOf("http://app.forum.example/static/image/smiley/qzone/") == 0)
			path = "baby_" + filename;
		if (path.equals(""))
			return 0;
		// Cuts the name at its first dot, so "baby_5.gif" becomes the field name "baby_5".
		path = path.substring(0, path.indexOf("."));
		int resId = 0;
		try {
			// Looks up the drawable id by field name through reflection, so this works whatever id
			// value R holds. A missing field is caught and leaves 0.
			Field field = R.drawable.class.getDeclaredField(path);
			resId = field.getInt(path);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resId;
	}

	// 通过表情name获取文本代码
	public static String getSmileyCode(String key) {
		String code = "";
		String[] parts = key.split("_");
		if (parts == null || parts.length != 2)
			return code;

		// Keys that don't have exactly two "_"-separated parts, or that don't start with "baby",
		// give an empty string.
		if (parts[0].equals("baby")) {
			int babyIndex = 0;
			for (int i = 0; i < Emoticons.emoticonIds.length; i++) {
				if (key.equals(Emoticons.emoticonIds[i]))
					babyIndex = i;
			}
			// The code uses the position of the key in Emoticons.emoticonIds plus 849, so index 3
			// gives "{:12_852:}". If several entries match, the last one wins, and a key that
			// isn't found keeps index 0.
			babyIndex = 849 + babyIndex;
			code = "{:12_" + babyIndex + ":}";
		}
		return code;
	}

	/**
	 * Uses the same prefix rule as getSmileyResId but returns the file name with its extension,
	 * such as "baby_5.gif", or "" for other URLs.
	 */
	public static String getBabyImageName(String remoteImgUrl) {
		String path = "";
		int index = remoteImgUrl.lastIndexOf("/");
		String filename = remoteImgUrl.substring(index + 1);
		if (remoteImgUrl
				.indexOf("http://app.forum.example/static/image/smiley/qzone/") == 0)
			path = "baby_" + filename;
		return path;
	}
}
