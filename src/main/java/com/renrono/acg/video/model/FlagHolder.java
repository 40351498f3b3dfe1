/*
 * Wraps one public boolean flag, also readable through isFlag().
 */
package com.renrono.acg.video.model;

public class FlagHolder {

    public boolean flag = false;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }
}
