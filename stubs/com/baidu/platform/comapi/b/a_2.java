// Stand-in for the Baidu map SDK's GeoPoint (com.baidu.platform.comapi.b.a_2): latitude and longitude in micro-degrees.
package com.baidu.platform.comapi.b;

public class a_2 {
	final int latitudeE6;
	final int longitudeE6;

	public a_2(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}
}
