/*
 * Maps each push service to a fixed integer platform code, 0 to 4 for the named services; OTHER
 * takes -1 for anything else, and getValue() gives the number.
 */
package com.meizu.upspushsdklib;

/**
 * The push service a message or command came through; the value is the platform code sent to the
 * UPS server.
 */
public enum PushVendor {
    MEIZU(0), XIAOMI(1), HUAWEI(2), OPPO(3), JIGUANG(4), OTHER(-1);

    private final int value;

    PushVendor(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
