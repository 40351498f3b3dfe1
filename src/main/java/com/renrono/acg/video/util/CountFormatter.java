/*
 * Formats a non-negative count for display, as plain digits below 10000 and otherwise in units of
 * ten thousand with at most one decimal digit plus the localized ten-thousand suffix; a negative
 * count or null context gives "".
 */
package com.renrono.acg.video.util;

import android.content.Context;

import com.renrono.acg.video.R;

public class CountFormatter {


    public static String formatCount(Context context, int count ) {
        String countStr = "";
        if (count>=0 && context != null) {
            if (count < 10000) {
                countStr = "" + count;
            } else {
                // A remainder under 1000 would only add a zero decimal digit, so whole units are
                // shown: 20500 gives "2" plus the suffix.
                if (count%10000 == 0 || count%10000 < 1000) {
                    countStr = count/10000 + context.getString(R.string.common_ten_thousand);
                } else {
                    // Example: 12345 gives "1.2345", cut to "1.2" plus the suffix; 15000 gives
                    // "1.5", already one digit, so it is kept.
                    countStr = count/10000f + "";
                    String[] numArray = countStr.split("\\.");
                    String decimal = numArray[1];
                    if( decimal.length() == 1 ) {
                        countStr = countStr + context.getString(R.string.common_ten_thousand);
                    } else {
                        decimal = decimal.substring(0, 1);
                        countStr = numArray[0] + "." + decimal + context.getString(R.string.common_ten_thousand);
                    }
                }

            }
        }
        return countStr;
    }

}
