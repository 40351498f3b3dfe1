/* Stand-in for DanmakuFlameMaster (master.flame.danmaku, a danmaku renderer; not served): the members the app calls. */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Draws nothing. It keeps the danmaku it is given (parsed or added), runs a clock while started
 * and not paused, and reports each danmaku as shown, in time order, once the clock reaches its
 * time: through the callback's danmakuShown and in getShownDanmakus().
 */
public class DanmakuView extends View implements IDanmakuView {

    private static final long TICK = 50;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DanmakuTimer timer = new DanmakuTimer();
    private final List<BaseDanmaku> shown = new ArrayList<>();
    private Danmakus danmakus = new Danmakus();
    private DrawHandler.Callback callback;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private long baseTime;
    private long baseUptime;
    private int next;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            updateClock();
            handler.postDelayed(this, TICK);
        }
    };

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    @Override
    public void prepare(final BaseDanmakuParser parser, final DanmakuContext config) {
        prepared = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                parser.setConfig(config).setTimer(timer);
                danmakus = new Danmakus();
                for (BaseDanmaku item : parser.getDanmakus().items()) {
                    danmakus.addItem(item);
                }
                skipPast();
                prepared = true;
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void start() {
        seekTo(0L);
    }

    @Override
    public void seekTo(Long ms) {
        timer.update(ms);
        shown.clear();
        skipPast();
        started = true;
        paused = false;
        restartClock();
    }

    @Override
    public void pause() {
        updateClock();
        paused = true;
        handler.removeCallbacks(tick);
    }

    @Override
    public void resume() {
        if (started) {
            paused = false;
            restartClock();
        } else if (prepared) {
            // A prepared view that was never started begins drawing when resumed.
            start();
        }
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(INVISIBLE);
    }

    @Override
    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        danmakus = new Danmakus();
        next = 0;
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        danmakus = new Danmakus();
        shown.clear();
        prepared = started = paused = false;
        next = 0;
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        danmakus.addItem(item);
        if (danmakus.items().indexOf(item) < next) {
            next++;
        }
    }

    @Override
    public long getCurrentTime() {
        return timer.currMillisecond;
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /** The danmaku reported as shown since the last seek, in the order shown. */
    public List<BaseDanmaku> getShownDanmakus() {
        return shown;
    }

    private void skipPast() {
        next = 0;
        List<BaseDanmaku> items = danmakus.items();
        while (next < items.size() && items.get(next).getTime() < timer.currMillisecond) {
            next++;
        }
    }

    private void restartClock() {
        baseTime = timer.currMillisecond;
        baseUptime = SystemClock.uptimeMillis();
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    private void updateClock() {
        if (!started || paused) {
            return;
        }
        timer.update(baseTime + SystemClock.uptimeMillis() - baseUptime);
        List<BaseDanmaku> items = danmakus.items();
        while (next < items.size() && items.get(next).getTime() <= timer.currMillisecond) {
            BaseDanmaku item = items.get(next++);
            shown.add(item);
            if (callback != null) {
                callback.danmakuShown(item);
            }
        }
        if (callback != null) {
            callback.updateTimer(timer);
        }
    }
}
