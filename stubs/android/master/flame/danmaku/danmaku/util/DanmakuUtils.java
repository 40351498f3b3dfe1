/* Stand-in for DanmakuFlameMaster (master.flame.danmaku, a danmaku renderer; not served): the members the app calls. */
package master.flame.danmaku.danmaku.util;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuUtils {

    public static void fillText(BaseDanmaku danmaku, CharSequence text) {
        danmaku.text = text;
        if (text != null) {
            danmaku.lines = text.toString().split("\n", -1);
        }
    }
}
