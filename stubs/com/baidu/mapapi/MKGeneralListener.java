// Stand-in for the Baidu map SDK's MKGeneralListener; only declared as a field type, never called.
package com.baidu.mapapi;

public interface MKGeneralListener {
}
