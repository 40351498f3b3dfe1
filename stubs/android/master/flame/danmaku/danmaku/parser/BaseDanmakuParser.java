/* Stand-in for DanmakuFlameMaster (master.flame.danmaku, a danmaku renderer; not served): the members the app calls. */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public abstract class BaseDanmakuParser {

    protected IDataSource<?> mDataSource;
    protected DanmakuTimer mTimer;
    protected DanmakuContext mContext;
    private IDanmakus mDanmakus;

    public BaseDanmakuParser load(IDataSource<?> source) {
        mDataSource = source;
        return this;
    }

    public BaseDanmakuParser setConfig(DanmakuContext config) {
        mContext = config;
        return this;
    }

    public BaseDanmakuParser setTimer(DanmakuTimer timer) {
        mTimer = timer;
        return this;
    }

    public DanmakuTimer getTimer() {
        return mTimer;
    }

    /** Parsed once; the data source is let go after it. */
    public IDanmakus getDanmakus() {
        if (mDanmakus != null) {
            return mDanmakus;
        }
        mDanmakus = parse();
        release();
        return mDanmakus;
    }

    protected abstract IDanmakus parse();

    public void release() {
        if (mDataSource != null) {
            mDataSource.release();
        }
        mDataSource = null;
    }
}
