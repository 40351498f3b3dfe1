/*
 * Holds the album's fields as sent; contentCount and score are not computed here.
 */
package com.renrono.acg.video.bean;

/**
 * An album (a curated list of contents) as its detail page shows it.
 */
public class Album {

    public long id;
    public String title;
    public String image;
    public String bgImage;
    public int contentCount;
    public double score;
}
