// Stand-in for the obfuscated image loader's com.b.a.b.a.d: UIL 1.8.6's ImageScaleType (only the constant used).
package com.b.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public final class d {
	public static final ImageScaleType EXACTLY = ImageScaleType.EXACTLY;

	private d() {
	}
}
