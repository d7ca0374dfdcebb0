// Stand-in for ShareSDK's PlatformDb (a platform's stored account data): empty, since nobody signs in.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {

	final HashMap<String, String> values = new HashMap<String, String>();

	public String get(String key) {
		return values.get(key);
	}

	public String getUserId() {
		return values.get("userID");
	}

	public String getUserName() {
		return values.get("nickname");
	}
}
