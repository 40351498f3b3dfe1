/*
 * Enumerates user actions, each with a fixed integer code in a public field; code 4 is not
 * assigned.
 */
package com.renrono.acg.video.usercenter;

public  enum  ActionType{
    READ(1),
    SHARE(2),
    SIGN(3),
    LIKE(5),
    DANMU(6),
    SYNC(7),
    VIDEO(8);

    public int code;
    ActionType(int code){
        this.code = code;
    }
}
