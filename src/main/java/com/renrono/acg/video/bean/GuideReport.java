/*
 * Data sent for a guide report: gender, a toUids string and chosen tags.
 */
package com.renrono.acg.video.bean;

import java.util.List;

public class GuideReport {

    public int gender;
    public String toUids;
    public List<Tag> newTags;
}
