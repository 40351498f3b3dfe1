/*
 * Mutable bag of share fields filled by the caller and read by ShareManager when it builds the
 * media to send.
 */
package com.renrono.acg.video.share;

/**
 * 分享数据
 */
public class ShareData2 {

    // 图片分享
    public static final int TYPE_IMAGE = 1;

    // 网页分享
    public static final int TYPE_WEB = 2;

    // emoji分享
    public static final int TYPE_EMOJI = 3;

    public ShareData2() {
    }

    public ShareData2(String imageUrl, long itemId) {
        this.imageUrl = imageUrl;
        this.itemId = itemId;
    }

    // 标题
    public String title;

    // 描述
    public String description;

    // 图片地址
    public String imageUrl;

    // 链接地址
    public String url;

    // 分享类型
    public int shareType = TYPE_WEB;

    // 埋点需要
    public long itemId;
    /**
     * action and itemId are copied into the RecordRow posted after a share result; an action of
     * "gold_invite" also changes how ShareManager shares a link.
     */
    public String action;
}
