/*
 * Wraps one int code in a public mutable field.
 */
package com.renrono.acg.video.model;

public class CodeHolder {

    public int code;

    public CodeHolder(int code) {
        this.code = code;
    }

}
