/*
 * Formats epoch milliseconds as a 24-hour "yyyy-MM-dd HH:mm:ss" string in the default time zone,
 * using a new formatter on each call.
 */
package com.renrono.acg.video.logging;

import java.text.SimpleDateFormat;

public class DateUtil {
    public static String formatTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return sdf.format(time);
    }
}
