/*
 * Formats Unix timestamps given in seconds for display, multiplying by 1000 for the millisecond
 * Date constructor, and renders a second count as an hours-and-minutes duration; all patterns
 * share static SimpleDateFormat instances in the device's default time zone.
 */
package com.obrovel.driver.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * A threshold in seconds, compared with the raw argument of getHHMMChineseFormmat.
     */
    private final static long ONE_HOUR_UNIX_LONG=3600;
    private static SimpleDateFormat sdf_yyyymmdd = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat sDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private static SimpleDateFormat sDateHHMMFormat = new SimpleDateFormat("HH:mm");
    private static SimpleDateFormat sDateHHMMChineseFormat = new SimpleDateFormat("HH时mm分");
    private static SimpleDateFormat sDateMMChineseFormat = new SimpleDateFormat("mm分");
    public static String getCurrentTime() {
        return sDateFormat.format(new Date());
    }

    public static String getHHMMFormmat(long unixTime) {
        return sDateHHMMChineseFormat.format(new Date(unixTime * 1000));
    }

    public static String getHHMMChineseFormmat(long unixTime) {
        Date date = new Date(unixTime * 1000);

        // Any value below 3600 seconds is formatted as minutes only; 3600 and above show hours and
        // minutes.
        if(unixTime<ONE_HOUR_UNIX_LONG)
            return sDateMMChineseFormat.format(date);

        return sDateHHMMChineseFormat.format(date);
    }

    public static String getMMChineseFormmat(long unixTime) {
        return sDateMMChineseFormat.format(new Date(unixTime * 1000));
    }


    public static String getBusniessTime(long unixTime) {
        Date date = new Date(unixTime * 1000);
        // Compares yyyy-MM-dd strings so only the calendar day matters: a time earlier today gets
        // the 今天 prefix, and anything else gets month-day and time.
        if (sdf_yyyymmdd.format(date).equals(sdf_yyyymmdd.format(new Date()))) {
            return "今天 " + sDateHHMMFormat.format(date);
        } else {
            return sDateFormat.format(date);
        }
    }

    /**
     * 配送时长计算 X时X分
     */
    public static String getBusniessDeliveryTime(long sec ) {
        // Worked example: 3725 seconds gives min 62 and hours 1, then min becomes 2, so the result
        // is 1时2分; 59 seconds gives 0分.
        long min = sec / 60;
        long hours = min / 60;
        min = (min >= 60 ? min%60 : min );
        return hours <= 0 ? min + "分" : hours + "时" + min + "分";
    }
}
