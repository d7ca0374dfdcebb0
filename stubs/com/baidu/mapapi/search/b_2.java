// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.b_2 (MKSearch); only declared as a field type, never called.
package com.baidu.mapapi.search;

public class b_2 {
}
