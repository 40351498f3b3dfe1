/*
 * Minimal record that adds only a string user id to the inherited timestamp.
 */
package com.renrono.acg.video.event.model;

/**
 * Uid信息
 */
public class UidInfo extends BaseEventInfo {

    public String uid;
}
