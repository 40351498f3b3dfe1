/* Stand-in for DanmakuFlameMaster (master.flame.danmaku, a danmaku renderer; not served): the members the app calls. */
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {

    public long currMillisecond;

    public long update(long curr) {
        long d = curr - currMillisecond;
        currMillisecond = curr;
        return d;
    }
}
