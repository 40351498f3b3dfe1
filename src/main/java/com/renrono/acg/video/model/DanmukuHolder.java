/*
 * Wraps one Danmuku reference in a public mutable field.
 */
package com.renrono.acg.video.model;

import com.renrono.acg.video.bean.Danmuku;

public class DanmukuHolder {

    public Danmuku danmuku;

    public DanmukuHolder(Danmuku danmuku) {
        this.danmuku = danmuku;
    }
}
