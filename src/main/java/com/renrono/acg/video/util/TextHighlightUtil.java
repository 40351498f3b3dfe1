/*
 * Builds the text for a page's load-failure message.
 */
package com.renrono.acg.video.util;

import android.content.Context;
import android.text.TextUtils;

import com.renrono.acg.video.R;

/**
 * Texts shown in a page's failure panel.
 */
public class TextHighlightUtil {

    /**
     * The load-failed prompt, followed by the detail when one is given.
     */
    public static String getErrorText(Context context, String detail) {
        String text = context.getString(R.string.home_loading_failed);
        // isEmpty is true for both null and "", so "" or null returns the resource text alone; "x"
        // returns the resource text with "x" appended directly, with no separator.
        return TextUtils.isEmpty(detail) ? text : text + detail;
    }
}
