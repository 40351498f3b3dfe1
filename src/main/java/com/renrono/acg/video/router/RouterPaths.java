/*
 * Lists the external link prefixes that DeepLinkHandler matches with contains, in its own branch
 * order. A matched path word is then rewritten to its internal_ form for Router. Each value is
 * only a prefix, so query parameters after it still match.
 */
package com.renrono.acg.video.router;

public class RouterPaths {

    /**
     * 作者页
     */
    public static final String AUTHOR = "acg://com.renrono.acg/author";
    /**
     * h5页面
     */
    public static final String H5 = "acg://com.renrono.acg/h5";
    /**
     * 视频详情页
     */
    public static final String CONTENT_DETAIL_VIDEO = "acg://com.renrono.acg/contentDetail_video";
    /**
     * 图文详情页
     */
    public static final String CONTENT_DETAIL_GRAPHICS = "acg://com.renrono.acg/contentDetail_graphics";
    /**
     * 签到
     */
    public static final String CHECK_IN = "acg://com.renrono.acg/checkIn";
    /**
     * 登录页面
     */
    public static final String LOGIN = "acg://com.renrono.acg/login";

    /**
     * 协议页面
     */
    public static final String PROTOCOL = "acg://com.renrono.acg/protocol";
    /**
     * 订阅列表
     */
    public static final String MY_SUBSCRIBE = "acg://com.renrono.acg/mySubscribe";

    /**
     * 关于我们页面
     */
    public static final String ABOUT = "acg://com.renrono.acg/about";
    /**
     * 设置页面
     */
    public static final String SETTING = "acg://com.renrono.acg/setting";
    /**
     * 意见反馈页面
     */
    public static final String FEEDBACK = "acg://com.renrono.acg/feedback";
    /**
     * 搜索页面
     */
    public static final String SEARCH = "acg://com.renrono.acg/search";


    /**
     * DeepLinkHandler inserts the same text literally in each replaceFirst, so changing this value
     * alone changes no routing.
     */
    public static final String INTERNAL_PREFIX = "internal_";
}
