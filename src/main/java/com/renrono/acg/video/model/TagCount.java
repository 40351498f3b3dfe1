/*
 * Pairs a Tag with an int count in public mutable fields.
 */
package com.renrono.acg.video.model;

import com.renrono.acg.video.bean.Tag;

/**
 * Tag计数
 */
public class TagCount {
    public Tag tag;
    public int count;

    public TagCount(Tag tag, int count) {
        this.tag = tag;
        this.count = count;
    }

}
