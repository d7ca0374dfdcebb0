// Stand-in for the obfuscated image loader's com.b.a.b.a.f: UIL 1.8.6's LoadedFrom (only the constant used).
package com.b.a.b.a;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

public final class f {
	public static final LoadedFrom MEMORY_CACHE = LoadedFrom.MEMORY_CACHE;

	private f() {
	}
}
