/*
 * Wraps one int version in a public mutable field.
 */
package com.renrono.acg.video.model;

public class VersionHolder {

    public int version;

    public VersionHolder(int version) {
        this.version = version;
    }

}
