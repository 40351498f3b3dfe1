/*
 * Holds one work of a recommendation row, with getters that return its fields as received. No
 * field is checked or derived, and author may be null.
 */
package com.renrono.acg.video.bean;

import java.io.Serializable;

/**
 * One recommended work in an author recommendation row.
 */
public class AuthorRecommend implements Serializable {

    public long contentId;
    public int type;
    public String cover;
    public String title;
    public int viewCount;
    public Author author;

    public long getContentId() {
        return contentId;
    }

    public int getType() {
        return type;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public int getViewCount() {
        return viewCount;
    }

    public Author getAuthor() {
        return author;
    }
}
