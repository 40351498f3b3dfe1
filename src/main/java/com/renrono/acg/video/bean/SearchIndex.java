package com.renrono.acg.video.bean;

import java.util.List;

/**
 * Two result lists. Both start null until set.
 */
public class SearchIndex {

    public List<Author> authors;
    public List<Content> contents;
}
