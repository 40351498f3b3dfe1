/*
 * Lists device categories with fixed integer codes and converts between a constant and its code in
 * both directions.
 */
package com.meizu.statsapp.v3;

/**
 * 设备类型
 */
public enum DeviceType {
    APP(0), // 应用
    GAME(1), // 游戏
    FLYME_TV(2), // FlymeTV
    PAD(3); // PAD

    /**
     * 所对应的编码
     */
    private int code;

    /**
     * 构造
     */
    DeviceType(int code) {
        this.code = code;
    }

    /**
     * 根据编码返回枚举项
     */
    public static DeviceType fromCode(int code) {
        // Codes are matched explicitly, so the mapping does not depend on the order of the
        // constants.
        if (code == 0) {
            return DeviceType.APP;
        } else if (code == 1) {
            return DeviceType.GAME;
        } else if (code == 2) {
            return DeviceType.FLYME_TV;
        }  else if (code == 3) {
            return DeviceType.PAD;
        }

        // Any other code, such as 4 or -1, yields null, so callers must check the result.
        return null;
    }

    /**
     * 获取编码
     */
    public int getCode() {
        return this.code;
    }
}
