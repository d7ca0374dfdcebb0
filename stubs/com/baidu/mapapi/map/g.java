// Stand-in for the Baidu map SDK's LocationData (com.baidu.mapapi.map.g): a = latitude, b = longitude, d = direction,
// e = accuracy.
package com.baidu.mapapi.map;

public class g {
	public double a;
	public double b;
	public float d;
	public float e;
}
