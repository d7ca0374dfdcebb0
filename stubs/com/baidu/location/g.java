// Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location.g): a(boolean) = setOpenGps,
// a(String) = setCoorType, a(int) = setScanSpan.
package com.baidu.location;

public class g {
	boolean openGps;
	String coorType;
	int scanSpan;

	public void a(boolean openGps) {
		this.openGps = openGps;
	}

	public void a(String coorType) {
		this.coorType = coorType;
	}

	public void a(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
