/*
 * Plain holder of gold counts, need thresholds, event type and a float progress.
 */
package com.renrono.acg.video.bean;

public class Gold {

    public int curNeednum;
    public int eventType;
    public int goldNum;
    public int nextNeednum;

    public float progress;


}
