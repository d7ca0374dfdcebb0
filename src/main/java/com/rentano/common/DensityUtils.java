package com.rentano.common;

/**
 * 密度工具类
 */

public class DensityUtils {

    /**
     * 像素转换为dp
     *
     * @param pxValue 像素大小
     */
    public static int pxToDp(final float pxValue) {
        // Rounds to nearest: 16px at 1.5 is 10.67, giving 11.
        return (int) (pxValue / AppConfig.density + 0.5f);
    }

    /**
     * dp转换为像素
     *
     * @param dpValue dp大小
     */
    public static int dpToPx(final float dpValue) {
        // 7dp at 1.5 is 10.5, and with 0.5 added it becomes 11.
        return (int) (dpValue * AppConfig.density + 0.5f);
    }
}
