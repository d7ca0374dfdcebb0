// Stand-in for the obfuscated image loader's com.b.a.b.a.c: UIL 1.8.6's ImageLoadingListener under its obfuscated name.
package com.b.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public interface c extends ImageLoadingListener {
}
