/*
 * Success depends only on error being null. ApiRequests builds a non-200 reply with its status and
 * a text error, and a failed connection with code -1 and the exception.
 */
package com.meizu.upspushsdklib.network;

/**
 * The answer to a UPS server request: the body on success, else the status code and the error.
 */
public class RequestResult {

    private final int code;
    private final Object value;
    private final Object error;

    public RequestResult(int code, Object value, Object error) {
        this.code = code;
        this.value = value;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public Object getValue() {
        return value;
    }

    public int getCode() {
        return code;
    }

    public Object getError() {
        return error;
    }
}
