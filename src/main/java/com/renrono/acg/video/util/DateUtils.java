/*
 * Turns millisecond timestamps into short display labels and parses or compares date strings. The
 * label methods build android.text.format.Time values in the device's default zone, choose a
 * branch from the elapsed milliseconds and the calendar fields, and take their text from string
 * resources. The parse and same-day methods each replace the single static SimpleDateFormat before
 * they use it.
 */
package com.renrono.acg.video.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.Time;

import com.renrono.acg.video.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;

@SuppressLint("SimpleDateFormat")
public class DateUtils {
    /** 日期格式：年－月－日－小时－分钟－秒 */
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /** 日期格式:年-月-日 */
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * Used by parseDateTime and isSameDay, each of which assigns a fresh instance with its own
     * pattern before use.
     */
    private static SimpleDateFormat formatter = new SimpleDateFormat();

    /**
     * 将时间戳转为Time类型
     */
    private static Time toTime(long time) {
        Time t = new Time();
        t.set(time);
        return t;
    }

    /**
     * 获取日期字符串，时间差1分钟内显示“刚刚”，60分钟内为“xx分钟之前”，24小时内显示“xx小时之前”，
     * 不是同一天时，如果是同一年，显示XX-XX <br>
     * 如果不是同一年，显示日期类型是XXXX-XX-XX
     *
     * @param when 欲转换的时间戳
     * @return time String
     */
    public static String getFriendlyTime(long when, Context context) {
        // thenTime is the current moment. A timestamp equal to or later than now is shown with the
        // moment text.
        long now = System.currentTimeMillis();
        Time thenTime = toTime(System.currentTimeMillis());
        Time whenTime = toTime(when);
        String ret;
        if (now - when <= 0) {
            ret = context.getResources().getString(R.string.date_moment);
        } else {
            if (thenTime.year == whenTime.year) {
                if (whenTime.format("%m-%d").equals(thenTime.format("%m-%d"))) {
                    if (now - when < 60 * 1000) {// 1分钟内
                        ret = context.getResources().getString(R.string.date_moment);
                    } else if (now - when < 60 * 60 * 1000) {// 1小时内
                        ret = ((now - when) / 60 / 1000)
                                + context.getResources().getString(R.string.date_few_minutes_ago);
                    } else if (now - when < 24 * 60 * 60 * 1000) {// 24小时内
                        // Integer division truncates. For example, 90 minutes ago is 5,400,000 ms,
                        // which is at least an hour, so this branch gives 5,400,000 / 60,000 / 60
                        // = 1 followed by the hours-ago text.
                        ret = ((now - when) / 60 / 1000 / 60)
                                + context.getResources().getString(R.string.date_few_hours_ago);
                    } else {
                        ret = whenTime.format("%m-%d");
                    }
                } else {
                    // Other days of the current year show only month and day, such as 03-07. Other
                    // years fall through to the full year-month-day date below.
                    ret = whenTime.format("%m-%d");
                }
            } else {
                ret = whenTime.format("%Y-%m-%d");
            }

        }
        return ret;
    }

    /**
     * 解析时间，解析失败返回0
     */
    public static long parseDateTime(String str) {
        // Stays 0 when the text does not match yyyy-MM-dd HH:mm:ss, because the ParseException is
        // swallowed. The string is read in the default time zone.
        long time = 0;

        formatter = new SimpleDateFormat(DATE_TIME_PATTERN);
        try {
            time = formatter.parse(str).getTime();
        } catch (ParseException ex) {
        }
        return time;
    }

    /**
     * 获取日期字符串，同一天内时间差1分钟内显示“刚刚”，60分钟内为“xx分钟之前”，24小时内显示“xx小时之前”，
     * 否则显示日期类型XXXX-XX-XX
     *
     * @param when 欲转换的时间戳
     * @return time String
     */
    public static String getFriendlyDate(long when, Context context) {
        long now = System.currentTimeMillis();
        Time thenTime = toTime(System.currentTimeMillis());
        Time whenTime = toTime(when);
        String ret;

        if (now - when <= 0) {
            ret = context.getResources().getString(R.string.date_moment);
        } else {
            // Unlike getFriendlyTime, any calendar day other than today shows the full
            // year-month-day date, even within the current year.
            String nowDateStr = whenTime.format("%Y-%m-%d");
            String thenDateStr = thenTime.format("%Y-%m-%d");

            if (nowDateStr.equals(thenDateStr)) {
                if (now - when < 60 * 1000) {// 1分钟内
                    ret = context.getResources().getString(R.string.date_moment);
                } else if (now - when < 60 * 60 * 1000) {// 1小时内
                    ret = ((now - when) / 60 / 1000)
                            + context.getResources().getString(R.string.date_few_minutes_ago);
                } else if (now - when < 24 * 60 * 60 * 1000) {// 24小时内
                    ret = ((now - when) / 60 / 1000 / 60) + context.getResources().getString(R.string.date_few_hours_ago);
                } else {
                    ret = whenTime.format("%Y-%m-%d");
                }
            } else {
                ret = whenTime.format("%Y-%m-%d");
            }
        }
        return ret;
    }

    public static boolean isSameDay(long when, long before) {
        // Both instants are formatted as yyyy-MM-dd in the default time zone and compared as text,
        // so 23:59 and 00:01 of the next day count as different days.
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        String whenDate = formatter.format(when);
        String beforeDate = formatter.format(before);
        return whenDate.equals(beforeDate);
    }

}
