/*
 * Plain holder of nine string fields describing the client device and app.
 */
package com.renrono.acg.video.bean;

public class UserInfo {

    public String sn;
    public String imei;
    public String os;
    public String ver;
    public String ct;
    public String network;
    public String operator;
    public String umId;
    public String cd;

    /**
     * Dumps every field on one line in declaration order, as name='value'. A null field prints as
     * name='null'.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "sn='" + sn + '\'' +
                ", imei='" + imei + '\'' +
                ", os='" + os + '\'' +
                ", ver='" + ver + '\'' +
                ", ct='" + ct + '\'' +
                ", network='" + network + '\'' +
                ", operator='" + operator + '\'' +
                ", umId='" + umId + '\'' +
                ", cd='" + cd + '\'' +
                '}';
    }
}
