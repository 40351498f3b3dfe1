/*
 * Detects two calls to checkDoubleClick that come within 300 ms of each other, then notifies the
 * listener passed with the second call. One shared instance holds the state, so calls from any
 * caller count toward the same pair.
 */
package com.renrono.acg.video.util;

import android.util.Log;

/**
 * 两次点击间隔不超过DOUBLE_CLICK_INTERVAL(300毫秒)时回调监听
 */

public class DoubleClickHelper {
    private static final long DOUBLE_CLICK_INTERVAL = 300L;
    /**
     * 是否点击过
     */
    private boolean clicked = false;
    /**
     * 最近一次点击的时间
     */
    private long lastClickTime = 0;
    private static DoubleClickHelper instance;

    private DoubleClickHelper() {

    }

    /**
     * 获取单例
     *
     * @return DoubleClickHelper 实例
     */
    public static DoubleClickHelper getInstance() {
        if (instance == null) {
            synchronized (DoubleClickHelper.class) {
                if (instance == null) {
                    instance = new DoubleClickHelper();

                }
            }
        }
        return instance;
    }


    /**
     * Example: calls at 1000 ms and 1250 ms are 250 apart, which is not more than 300, so the
     * listener fires and the state resets. A call at 1400 ms instead would be 400 apart and start
     * a new first click, which a call at 1600 ms would then complete.
     */
    public void checkDoubleClick(OnDoubleClickListener listener) {
        if (!clicked) {
            clicked = true;
            lastClickTime = System.currentTimeMillis();
            Log.e("dadasdasdas","1");
        } else {
            //距上次点击已超过DOUBLE_CLICK_INTERVAL，重新计时
            if ((System.currentTimeMillis() - lastClickTime) > DOUBLE_CLICK_INTERVAL) {
                Log.e("dadasdasdas","2");
                clicked = true;
                lastClickTime = System.currentTimeMillis();
            } else {
                Log.e("dadasdasdas","3");
                clicked = false;
                lastClickTime = 0;
                if (listener != null) {
                    listener.onDoubleClick();
                }
            }
        }
    }

    public interface OnDoubleClickListener {
        void onDoubleClick();
    }

}
