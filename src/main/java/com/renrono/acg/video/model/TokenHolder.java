package com.renrono.acg.video.model;

/**
 * Mutable holder for a single String token.
 */
public class TokenHolder {

    private String token;

    public TokenHolder(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
