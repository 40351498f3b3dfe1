/*
 * Wraps one Tag reference in a public mutable field.
 */
package com.renrono.acg.video.model;

import com.renrono.acg.video.bean.Tag;

public class TagHolder {

    public Tag tag;

    public TagHolder(Tag tag) {
        this.tag = tag;
    }

}
