/*
 * One block of mixed content, holding text, a video or an image alongside a type.
 */
package com.renrono.acg.video.bean;

public class Graphic {

    public int type;
    public String text;
    public ContentVideo video;
    public Image image;
}
