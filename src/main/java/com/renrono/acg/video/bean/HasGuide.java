/*
 * Holds only a guideStatus integer, with no logic around it.
 */
package com.renrono.acg.video.bean;

public class HasGuide {

    public int guideStatus;
}
