/*
 * Converts a server danmu bean into a display Danmu by reading its position, colour and unit from
 * a comma-separated timeline, and maps a colour string to its index in the app's colour array.
 */
package com.renrono.acg.video.util;

import android.content.Context;
import android.text.TextUtils;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Danmuku;
import com.renrono.acg.video.widget.danmu.Danmu;

public class DanmuParser {

    public static Danmu parseDanmu(Danmuku bean) {
        int x = 0;
        int y = 0;
        String color = "";
        String size = "";
        // Fields 1 to 4 are used and field 0 is ignored; "0,120,40,A,dp" gives x 120, y 40, colour
        // "A", unit "dp".
        String[] values = bean.timeline.split(",");
        // Too few fields or a non-numeric value throws, and the empty catch keeps whatever was set
        // before the failure: "0,120,z" gives x 120, y 0, colour "".
        try {
            x = Integer.parseInt(values[1]);
            y = Integer.parseInt(values[2]);
            color = values[3];
            size = values[4];
            // Any unit other than exactly "dp" is stored as empty.
            if (TextUtils.isEmpty(size) || !size.equals("dp")) {
                size = "";
            }
        } catch (Exception e) {

        }
        Danmu danmu = new Danmu();
        danmu.x = x;
        danmu.y = y;
        danmu.content = bean.content;
        danmu.color = color;
        danmu.positionType = size;
        danmu.commentId = bean.id;
        danmu.userId = bean.uid;
        danmu.parentId = bean.parentId;
        return danmu;
    }

    /**
     * Returns the matching position in R.array.dammu_color, or 0 for an empty or unknown colour,
     * which is the same result as a match on the first entry.
     */
    public static int getColorIndex(Context context, String color) {
        if (!TextUtils.isEmpty(color)) {
            String[] colors = context.getResources().getStringArray(R.array.dammu_color);
            int i = 0;
            for (String item : colors) {
                if (color.equals(item)) {
                    return i;
                }
                i++;
            }
        }
        return 0;
    }
}
