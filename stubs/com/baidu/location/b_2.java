// Stand-in for the Baidu location SDK's BDLocationListener (com.baidu.location.b_2): a = onReceiveLocation,
// b = onReceivePoi.
package com.baidu.location;

public interface b_2 {
	void a(a_2 location);

	void b(a_2 location);
}
