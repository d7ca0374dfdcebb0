// Stand-in for the Baidu location SDK's LocationClient. The location service is not rebuilt: no fix is ever delivered.
package com.baidu.location;

import android.content.Context;

public class LocationClient {
	BDLocationListener listener;
	LocationClientOption option;
	boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}
}
