// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location.d): b(listener) = registerLocationListener,
// a(option) = setLocOption, b() = start, c() = stop. The location service is not rebuilt: no fix is ever delivered.
package com.baidu.location;

import android.content.Context;

public class d {
	b_2 listener;
	g option;
	boolean started;

	public d(Context context) {
	}

	public void b(b_2 listener) {
		this.listener = listener;
	}

	public void a(g option) {
		this.option = option;
	}

	public void b() {
		started = true;
	}

	public void c() {
		started = false;
	}
}
