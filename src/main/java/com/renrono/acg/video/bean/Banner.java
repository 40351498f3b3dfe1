/*
 * Plain fields filled from server JSON; nothing here is derived or checked.
 */
package com.renrono.acg.video.bean;

/**
 * Banner on the find page: its image and the url it opens.
 */
public class Banner {

    public long id;
    public String image;
    public String value;
}
