// Stand-in for the obfuscated image loader's com.b.a.b.a.a_2: UIL 1.8.6's FailReason, a() = getType().
package com.b.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class a_2 extends FailReason {

	public a_2(FailReason reason) {
		super(reason.getType(), reason.getCause());
	}

	/** getType() */
	public FailType a() {
		return getType();
	}
}
