/*
 * Common base type whose single public field, timestamp, each event record here inherits.
 */
package com.renrono.acg.video.event.model;

/**
 * 基础上报信息
 */
public class BaseEventInfo {

    public long timestamp;
}
