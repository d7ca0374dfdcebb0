/*
 * Static screen width and height; both read 0 until written.
 */
package com.rentano.common;

/**
 * 屏幕尺寸,由BaseActivity写入
 */
public class DisplaySize {
    public static int width;
    public static int height;
}
