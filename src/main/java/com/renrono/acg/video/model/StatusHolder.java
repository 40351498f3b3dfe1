/*
 * Wraps an int status; STATUS_ENABLED is 1 and STATUS_DISABLED is 2.
 */
package com.renrono.acg.video.model;

public class StatusHolder {

    public static final int STATUS_ENABLED = 1, STATUS_DISABLED = 2;

    public int status;

    public StatusHolder(int status) {
        this.status = status;
    }
}
