/*
 * Mutable static settings shared app-wide: two boolean switches, both off by default, and a string
 * prefix.
 */
package com.lorbezo.common;

/**
 * 常量类
 * 
 */
public class CommonConstants {
    public static boolean debugEnabled = false;
    public static boolean cacheEnabled = false;
    public static String prefix="鄂F";
}
