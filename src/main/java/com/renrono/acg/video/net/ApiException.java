/*
 * Unchecked exception that pairs a failure message with a numeric result code for later handlers.
 */
package com.renrono.acg.video.net;

/**
 * 请求失败时抛出的异常
 */
public class ApiException extends RuntimeException {
    private int code;

    public ApiException(String msg, int code) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
