// Stand-in for the Baidu map demo's Application class (com.baidu.mapapi.BMapApiDemoApp), which IllegalMapActivity casts
// getApplication() to. The Baidu map SDK is not rebuilt (no map manager, no key): a plain Application.
package com.baidu.mapapi;

import android.app.Application;

public class BMapApiDemoApp extends Application {
}
