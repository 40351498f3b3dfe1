/*
 * One hot entry given by a color string, a key and a url.
 */
package com.renrono.acg.video.bean;

public class Hot {

    public String color;
    public String key;
    public String url;
}
