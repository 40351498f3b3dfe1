/*
 * Gold amount granted on one numbered day.
 */
package com.renrono.acg.video.bean;

public class NewUserGoldConfig {

    public int day;
    public int goldNum;
}
