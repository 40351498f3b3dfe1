/* Stand-in for DanmakuFlameMaster (master.flame.danmaku, a danmaku renderer; not served): the members the app calls. */
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    public CharSequence text;
    public String[] lines;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    public final int type;

    private long time;
    private DanmakuTimer timer;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public DanmakuTimer getTimer() {
        return timer;
    }

    public void setTimer(DanmakuTimer timer) {
        this.timer = timer;
    }
}
