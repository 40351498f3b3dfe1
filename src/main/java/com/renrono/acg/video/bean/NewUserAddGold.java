/*
 * New-user gold campaign state: current day, completion flags, start time and per-day configs.
 */
package com.renrono.acg.video.bean;

import java.util.List;

public class NewUserAddGold {

    public boolean dayComplete;
    public boolean isEnd;
    public int currDayNum;
    public long startTime;
    public List<NewUserGoldConfig> goldConfig;
}
