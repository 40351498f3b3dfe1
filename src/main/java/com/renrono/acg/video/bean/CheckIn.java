/*
 * Holds only the list of days; each day's state lives in Day.
 */
package com.renrono.acg.video.bean;

import java.util.List;

/**
 * Check-in state returned by personal/list4Checkin.do: the cells of this month's calendar, as
 * MonthViewHolder draws them.
 */
public class CheckIn {
    public List<Day> days;
}
