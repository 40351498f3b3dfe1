/*
 * Plain holder of one gold rule: limit, name, needNum and type.
 */
package com.renrono.acg.video.bean;

public class GoldConfig {

    public int goldLimit;
    public String name;
    public int needNum;
    public int type;
}
