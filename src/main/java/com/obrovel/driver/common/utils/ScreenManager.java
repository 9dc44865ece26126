/*
 * Reads and writes the system-wide screen brightness and its auto or manual mode through
 * Settings.System, and sets brightness for a single Activity window. Settings writes go through
 * the application context's ContentResolver. After each write, notifyChange is called on that
 * setting's URI so observers learn the value changed. Window brightness lives only in the window's
 * LayoutParams and leaves the system setting untouched.
 */
package com.obrovel.driver.common.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

/**
 * 1、获取屏幕亮度模式
 * 在设置\显示\亮度调节中，有一个“自动调节亮度”的选项，该选项一旦选中，Android系统会根据环境亮度自动调节屏幕亮度。反之，用户可手动调节屏幕
 * 亮度。手动调节模式一旦设置，系统会将该设置写入系统Settings，下次进入时，会按照上次的用户设置来设置亮度调节模式。
 * <p/>
 * 2、控制屏幕亮度有两种方式，一种是对当前窗口设置亮度，一种是设置系统亮度，系统亮度设置之后，对所有的窗口都生效。
 * <p/>
 * 对于当前窗口亮度，可以通过以下方式设置：
 * WindowManager.LayoutParams lp = window.getAttributes();
 * lp.screenBrightness = screenbrightness;
 * window.setAttributes(lp);
 * 当该窗口关闭之后，对系统不会产生任何影响。因此，在该功能不能满足需求时，才能够设置系统亮度。
 * <p/>
 * 3、当自动调节模式时，亮度一经调节，模式会自动变成手动模式。
 * <p/>
 * 4、当自动模式时，开机第一次调节系统亮度有时会失败。解决方法是先保存上次手动调节的亮度并重新设置系统为手动模式，然后再将原亮度重新设置回去即可。
 */
public class ScreenManager {
    /**
     * 系统亮度调节模式
     */
    public static final int SCREEN_MODE_BRIGHTNESS_BY_USER = 0x0;
    /**
     * These match the framework's SCREEN_BRIGHTNESS_MODE_MANUAL (0) and
     * SCREEN_BRIGHTNESS_MODE_AUTOMATIC (1), so they can be passed directly to setScreenMode.
     */
    public static final int SCREEN_MODE_BRIGHTNESS_AUTO = 0x1;

    /**
     * 获取屏幕亮度模式
     *
     * @return
     */
    public static int getScreenMode(Context context) {
        // -1 is returned when the setting is missing; it is neither mode constant.
        int mode = -1;
        try {
            mode = Settings.System.getInt(context.getApplicationContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return mode;
    }

    /**
     * 获取屏幕亮度
     *
     * @return
     */
    public static int getScreenBrightness(Context context) {
        // Uses the same -1 sentinel as getScreenMode; a found value is the raw system brightness,
        // usually in the range 0 to 255.
        int brightness = -1;
        try {
            brightness = Settings.System.getInt(context.getApplicationContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return brightness;
    }

    /**
     * 设置手机屏幕亮度显示模式
     *
     * @param mode
     */
    public static void setScreenMode(int mode, Context context) {
        // Any exception is caught and only logged, including a SecurityException when the app may
        // not write system settings. Callers therefore cannot tell whether the mode changed.
        try {
            /**
             * 保存亮度调节模式到系统Settings
             */
            Settings.System.putInt(context.getApplicationContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    mode);
            Uri uri = Settings.System
                    .getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
            /**
             * 通知uri内容发生改变
             */
            context.getApplicationContext().getContentResolver().notifyChange(uri, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置屏幕亮度
     *
     * @param brightness ~255
     */
    public static void setScreenBrightness(int brightness, Context context) {
        // Unlike setScreenMode, this has no try/catch, so a refused write throws to the caller.
        Settings.System.putInt(context.getApplicationContext().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, brightness);
        Uri uri = Settings.System
                .getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        context.getApplicationContext().getContentResolver().notifyChange(uri, null);
    }

    /**
     * 设置当前页面亮度
     *
     * @param brightness
     */
    public static void setActivityBrightness(float brightness, Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // screenBrightness is a fraction from 0 to 1, for example 0.5f for half brightness. A
        // negative value (BRIGHTNESS_OVERRIDE_NONE, -1) makes the window follow the system
        // brightness.
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }

    public static float getActivityBrightness(Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Returns the window's own override. A window that never set one reports
        // BRIGHTNESS_OVERRIDE_NONE (-1), not the system brightness.
        return lp.screenBrightness;
    }
}
