/*
 * Carries a token plus a request mode, LOGIN or REFRESH. The one-argument constructor keeps the
 * LOGIN default.
 */
package com.renrono.acg.video.model;

public class LoginRequest {

    public enum RequestMode {LOGIN, REFRESH}

    public String token;
    public RequestMode mode = RequestMode.LOGIN;

    public LoginRequest(String token) {
        this.token = token;
    }

    public LoginRequest(String token, RequestMode mode) {
        this.token = token;
        this.mode = mode;
    }

}
