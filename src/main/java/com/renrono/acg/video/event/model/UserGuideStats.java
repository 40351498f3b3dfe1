/*
 * Field-only record of user guide choices, an int sex plus tag and author strings, with a readable
 * toString.
 */
package com.renrono.acg.video.event.model;

/**
 * 用户引导信息
 */
public class UserGuideStats extends BaseEventInfo {
    public int sex;
    public String tags;
    public String authors;

    @Override
    public String toString() {
        // The printed label is StatsUserGuide, not the class name; string fields are wrapped in
        // single quotes, and a null field prints as null.
        return "StatsUserGuide{" +
                "sex=" + sex +
                ", tags='" + tags + '\'' +
                ", authors='" + authors + '\'' +
                '}';
    }
}
