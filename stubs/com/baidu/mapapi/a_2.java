// Stand-in for the Baidu map SDK's com.baidu.mapapi.a_2 (general listener); only declared as a field type, never called.
package com.baidu.mapapi;

public interface a_2 {
}
