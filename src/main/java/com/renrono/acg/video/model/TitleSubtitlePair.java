/*
 * Pairs a String title with a String subtitle in public mutable fields.
 */
package com.renrono.acg.video.model;

public class TitleSubtitlePair {
    public String title,subtitle;

    public TitleSubtitlePair(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }
}
