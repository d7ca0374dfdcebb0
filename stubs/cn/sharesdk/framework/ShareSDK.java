// Stand-in for ShareSDK's entry class (cn.sharesdk.framework.ShareSDK): the share/sign-in service is not
// rebuilt; it only hands out the platform objects the code names (Tencent Weibo), none of them authorised.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.weibo.TencentWeibo;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	public static Platform[] getPlatformList(Context context) {
		return new Platform[] { new TencentWeibo(context) };
	}

	public static Platform getPlatform(Context context, String name) {
		if (TencentWeibo.NAME.equals(name)) {
			return new TencentWeibo(context);
		}
		return null;
	}
}
