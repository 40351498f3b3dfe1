/*
 * Holds a changeMoney string and an operType string, both kept as text.
 */
package com.renrono.acg.video.bean;

public class NewUserRedEnvelope {

    public String changeMoney;
    public String operType;
}
