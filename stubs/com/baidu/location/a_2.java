// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location.a_2): a() = latitude, b() = longitude,
// c() = radius, e() = direction.
package com.baidu.location;

public class a_2 {
	double latitude;
	double longitude;
	float radius;
	float direction;

	public double a() {
		return latitude;
	}

	public double b() {
		return longitude;
	}

	public float c() {
		return radius;
	}

	public float e() {
		return direction;
	}
}
