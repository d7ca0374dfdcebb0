// Stand-in for Umeng's UmengUpdateAgent; a(Context, UpdateResponse) is showUpdateDialog. No update is ever
// offered by the stand-in, so there is no dialog to show.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void a(Context context, UpdateResponse response) {
	}
}
