/*
 * Holds just the goldNum credited for an invite, with no behavior.
 */
package com.renrono.acg.video.bean;

public class InviteGold {

    public int goldNum;
}
