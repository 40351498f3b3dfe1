package com.renrono.acg.video.bean;

/**
 * Check-in state returned by personal/list4Checkin.do.
 */
public class CheckIn {
}
