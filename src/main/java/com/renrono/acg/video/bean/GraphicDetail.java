package com.renrono.acg.video.bean;

/**
 * Native graphic detail of a content item returned by content/native/contentDetail.do.
 */
public class GraphicDetail {
}
