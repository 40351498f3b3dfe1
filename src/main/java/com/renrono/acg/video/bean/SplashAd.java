/*
 * Plain fields of one splash ad as sent; startTime and endTime bound its window, and nothing here
 * checks or derives them.
 */
package com.renrono.acg.video.bean;

/**
 * Splash screen ad with its display window, priority and whether it has been shown.
 */
public class SplashAd {

    public long id;
    public int duration;
    public String cover;
    public int displayRule;
    public int contentType;
    public String contentData;
    public int limit;
    public long startTime;
    public long endTime;
    public int priority;
    public int show;
}
