/*
 * Carries one author uid in a public field that can be reassigned after construction.
 */
package com.renrono.acg.video.model;

/**
 * Wraps a single long author uid.
 */
public class AuthorUidHolder {

    public long uid;

    public AuthorUidHolder(long uid) {
        this.uid = uid;
    }

}
