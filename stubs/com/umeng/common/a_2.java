// Stand-in for Umeng's com.umeng.common.Log (obfuscated as a_2): a is its debug-log switch (LOG).
package com.umeng.common;

public class a_2 {

	public static boolean a;
}
