/*
 * Holds the screen width and height in static fields set by setSize, and maps them to one of four
 * size constants. Until setSize runs, both fields are 0, so getScreenState returns SIZE_ELSE.
 */
package com.obrovel.driver.common.utils;

/**
 * 屏幕常量
 */
public class ScreenUtil {
    private static int width;
    private static int height;

    public static final int SIZE_480_800 = 1;
    public static final int SIZE_720_1280 = 2;
    public static final int SIZE_1080_1920 = 3;
    public static final int SIZE_ELSE = 4;

    /**
     * 获取屏幕状态 1表示800分辨率  2表示1280分辨率  3表示1920分辨率  4表示其他
     *
     * @return 1 / 2 / 3 / 4
     */
    public static int getScreenState() {
        // Only exact portrait pairs match. For example, width 1920 with height 1080 gives
        // SIZE_ELSE.
        if (width == 480 && height == 800) {
            return SIZE_480_800;// 800(480)
        } else if (width == 720 && height == 1280) {
            return SIZE_720_1280;// 1280(720)
        } else if (width == 1080 && height == 1920) {
            return SIZE_1080_1920;// 1920(1080)
        } else {
            return SIZE_ELSE;
        }
    }

    public static void setSize(int screenWidth, int screenHeight) {
        width = screenWidth;
        height = screenHeight;
    }
}
