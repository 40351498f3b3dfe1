/*
 * Pairs a row's title with its works; getContents returns the list as held, possibly null.
 */
package com.renrono.acg.video.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A titled row of recommended works.
 */
public class AuthorRecommends implements Serializable {

    public String title;
    public List<AuthorRecommend> contents;

    public String getTitle() {
        return title;
    }

    public List<AuthorRecommend> getContents() {
        return contents;
    }
}
