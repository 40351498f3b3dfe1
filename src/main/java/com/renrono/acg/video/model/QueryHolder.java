package com.renrono.acg.video.model;

/**
 * Wraps a single String query.
 */
public class QueryHolder {

    public String query;

    public QueryHolder(String query) {
        this.query = query;
    }

}
