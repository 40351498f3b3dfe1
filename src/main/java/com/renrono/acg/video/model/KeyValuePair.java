/*
 * Pairs a String key with a String value, both public and mutable.
 */
package com.renrono.acg.video.model;

public class KeyValuePair {

    public String key, value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

}
