/*
 * Formats the current time or a given timestamp as date and clock strings, moves a year-month-day
 * triple one day back or forward, joins zero-padded date parts, and turns millisecond spans into
 * fractional days, hours or minutes. Every method builds its own SimpleDateFormat with the default
 * locale and time zone, so calls share no formatter state.
 */
package com.obrovel.driver.common.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {
  /**
   * Held as floats so the duration methods divide in floating point; a span of 129600000 ms over
   * this gives 1.5 days.
   */
  public static final float MILLIS_DAY = 24 * 60 * 60 * 1000f;
  public static final float MILLIS_HOUR = 60 * 60 * 1000f;
  public static final float MILLIS_MINUTE = 60 * 1000f;

  public static String getCurrentDate() {
    Date d = new Date();
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    return sdf.format(d);
  }


  public static String[] getCurrentDateArray() {
    Date d = new Date();
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    // The hyphen split gives year, month and day in that order, with month and day padded to two
    // digits.
    return sdf.format(d).split("-");
  }

  public static String getDay() {
    Date d = new Date();
    SimpleDateFormat sdf = new SimpleDateFormat("dd");
    return sdf.format(d);
  }

  public static String getCurrentTime() {
    Date d = new Date();
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    return sdf.format(d);
  }

  /**
   * 获取当前时间
   */
  public static String getCurrentDateTime() {
    Date d = new Date();
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    return sdf.format(d);
  }

  public static String getCurrentTimeOfHourMinute() {
    Date d = new Date();
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    return sdf.format(d);
  }

  /**
   * 将时间格式化为 时:分
   *
   * @param time 毫秒时间戳
   */
  public static String getTimeOfHourMinute(long time) {
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    // The long is boxed and formatted as epoch milliseconds in the default time zone.
    return sdf.format(time);
  }

  /**
   * 日期顺移
   */
  public static String[] getBeforeDay(String year, String month, String day) throws ParseException {
    String date = year + "-" + month + "-" + day;

    Calendar CD = Calendar.getInstance();

    SimpleDateFormat SDF = null;

    java.util.Date UD = null;

    // With the yy pattern a four-digit year such as 2023 is parsed literally, while a two-digit
    // year is placed in a century window around the current date.
    SDF = new SimpleDateFormat("yy" + "-" + "MM" + "-" + "dd");
    try {
      UD = SDF.parse(date);
    } catch (ParseException e) {
      e.printStackTrace();
      // The failure is printed and then rethrown, so callers still have to handle the bad input.
      throw e;
    }

    CD.setTime(UD);
    // The default Calendar is lenient, so day 0 rolls back to the last day of the previous month;
    // 1 March becomes 28 or 29 February.
    CD.set(Calendar.DATE, CD.get(Calendar.DATE) - 1);
    SDF = new SimpleDateFormat("yyyy" + "-" + "MM" + "-" + "dd");
    date = SDF.format(CD.getTime());
    return date.split("-");
  }

  /**
   * 日期顺移
   */
  public static String[] getAfterDay(String year, String month, String day) throws ParseException {
    String date = year + "-" + month + "-" + day;

    Calendar CD = Calendar.getInstance();

    SimpleDateFormat SDF = null;

    java.util.Date UD = null;

    SDF = new SimpleDateFormat("yy" + "-" + "MM" + "-" + "dd");
    try {
      UD = SDF.parse(date);
    } catch (ParseException e) {
      e.printStackTrace();
      throw e;
    }

    CD.setTime(UD);
    // Leniency carries overflow forward as well; 31 December becomes 1 January of the next year.
    CD.set(Calendar.DATE, CD.get(Calendar.DATE) + 1);
    SDF = new SimpleDateFormat("yyyy" + "-" + "MM" + "-" + "dd");
    date = SDF.format(CD.getTime());
    return date.split("-");
  }

  /**
   * 连接字串日期
   */
  public static String getYMDWithFormat(int year, int month, int day, String separator) {
    // A null or empty separator joins the parts directly, so (2000, 5, 7, null) gives "20000507".
    if (TextUtils.isEmpty(separator)) {
      separator = "";
    }
    StringBuilder builder = new StringBuilder(year + "");
    if (month > 9) {
      builder.append(separator + month);
    } else {
      builder.append(separator + "0" + month);
    }
    if (day > 9) {
      builder.append(separator + day);
    } else {
      builder.append(separator + "0" + day);
    }
    return builder.toString();
  }

  /**
   * get duration day from mills
   */
  public static float getDurationDay(long startTime, long endTime) {
    // The result is negative when endTime is before startTime.
    return (float) (endTime - startTime) / MILLIS_DAY;
  }

  /**
   * get duration hour from mills
   */
  public static float getDurationHour(long startTime, long endTime) {
    return (float) (endTime - startTime) / MILLIS_HOUR;
  }

  /**
   * get duration minute from mills
   */
  public static float getDurationMinute(long startTime, long endTime) {
    return (float) (endTime - startTime) / MILLIS_MINUTE;
  }
}
