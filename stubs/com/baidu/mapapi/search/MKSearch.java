// Stand-in for the Baidu map SDK's MKSearch; only declared as a field type, never called.
package com.baidu.mapapi.search;

public class MKSearch {
}
