/*
 * Generic record holding one string key and one string value.
 */
package com.renrono.acg.video.event.model;

/**
 * 键值类型信息
 */
public class KeyValueInfo extends BaseEventInfo {
    public String key;
    public String value;
}
