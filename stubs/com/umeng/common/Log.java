// Stand-in for Umeng's com.umeng.common.Log: LOG is its debug-log switch.
package com.umeng.common;

public class Log {

	public static boolean LOG;
}
