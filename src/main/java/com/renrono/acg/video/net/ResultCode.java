/*
 * Integer result codes as constants; SUCCESS, NOT_MODIFIED and UNAUTHORIZED share the numbers of
 * the HTTP statuses they are named for.
 */
package com.renrono.acg.video.net;

public class ResultCode {
    public static final int SUCCESS = 200;
    public static final int NOT_MODIFIED = 304;
    public static final int UNAUTHORIZED = 401;
    public static final int CODE_418 = 418;
    public static final int CODE_10116 = 10116;
    public static final int CODE_10126 = 10126;
    public static final int CODE_20508 = 20508;
    public static final int CODE_20503 = 20503;
}
