/*
 * Holds only the graphics list as received; each entry's kind lives in Graphic.
 */
package com.renrono.acg.video.bean;

import java.util.List;

/**
 * Native graphic detail of a content item returned by content/native/contentDetail.do: the post's
 * rows in order, each a text or an image.
 */
public class GraphicDetail {

    public List<Graphic> graphics;
}
