// Stand-in for the Baidu map SDK's OverlayItem (com.baidu.mapapi.map.p): a point with a title and a snippet.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.b.a_2;

public class p {
	final a_2 point;
	final String title;
	final String snippet;

	public p(a_2 point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}
}
