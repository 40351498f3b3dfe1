/*
 * Router.getRouterApi returns a proxy of this interface rather than an implementation. Each call
 * builds the @Route URL with one query pair per @Param2 argument, in declaration order, and then
 * opens it. All methods return nothing because the proxy always returns null. A new screen needs a
 * method carrying @Route, plus @Param2 on every parameter that should reach the URL.
 */
package com.renrono.acg.video.router;

public interface RouterApi {


    /**
     * Unlike the other routes, this one has no internal_ prefix, and DeepLinkHandler has no branch
     * that produces it.
     */
    @Route(name = "acg://com.renrono.acg.video/home")
    void openHome(@Param2(name = "source.page") String pageSource);


    /**
     * Primitive arguments are appended through String.valueOf. For example, contentId 42 and
     * contentType 1 give contentId=42&contentType=1, and a null requestId is sent as the text
     * null.
     */
    @Route(name = "acg://com.renrono.acg.video/internal_contentDetail_video")
    void openVideoDetail(@Param2(name = "contentId") long contentId, @Param2(name = "contentType") int contentType, @Param2(name = "request.id")String requestId,
                         @Param2(name = "algo.version") String algoVersion, @Param2(name = "content.channel.id") int channel_id, @Param2(name = "content.channel.name") String channelName,
                         @Param2(name = "source.page") String pageSource);


    @Route(name = "acg://com.renrono.acg.video/internal_contentDetail_graphics")
    void openGraphicDetail(@Param2(name = "contentId") long contentId, @Param2(name = "contentType") int contentType, @Param2(name = "request.id")String requestId,
                           @Param2(name = "algo.version") String algoVersion, @Param2(name = "content.channel.id") int channel_id, @Param2(name = "content.channel.name") String channelName,
                           @Param2(name = "source.page") String pageSource);


    @Route(name = "acg://com.renrono.acg.video/internal_author")
    void openAuthor(@Param2(name = "authorId") long authorId, @Param2(name = "source.page") String pageSource);


    /**
     * The page address goes through Uri.encode, so its own query characters do not split the outer
     * URL.
     */
    @Route(name = "acg://com.renrono.acg.video/internal_h5")
    void openH5(@Param2(name = "url") String url);


    /**
     * DeepLinkHandler has no branch for this route or for openMyLook, so only in-app calls reach
     * them.
     */
    @Route(name = "acg://com.renrono.acg.video/internal_mylike")
    void openMyLike(@Param2(name = "source.page") String pageSource);


    @Route(name = "acg://com.renrono.acg.video/internal_mylook")
    void openMyLook(@Param2(name = "source.page") String pageSource);


    @Route(name = "acg://com.renrono.acg.video/internal_checkIn")
    void openCheckIn(@Param2(name = "source.page") String pageSource);


    @Route(name = "acg://com.renrono.acg.video/internal_login")
    void openLogin(@Param2(name = "source.page") String pageSource);


    @Route(name = "acg://com.renrono.acg.video/internal_protocol")
    void openProtocol(@Param2(name = "source.page") String pageSource);

    @Route(name = "acg://com.renrono.acg.video/internal_mySubscribe")
    void openMySubscribe(@Param2(name = "source.page") String pageSource);

    @Route(name = "acg://com.renrono.acg.video/internal_about")
    void openAbout(@Param2(name = "source.page") String pageSource);

    @Route(name = "acg://com.renrono.acg.video/internal_setting")
    void openSetting(@Param2(name = "source.page") String pageSource);

    @Route(name = "acg://com.renrono.acg.video/internal_feedback")
    void openFeedback(@Param2(name = "source.page") String pageSource);

    /**
     * Nine pairs are appended in this order, and isSearch is written as true or false.
     */
    @Route(name = "acg://com.renrono.acg.video/internal_search")
    void openSearch(@Param2(name = "search_keyword") String searchKeyword, @Param2(name = "tag_id") int tagId, @Param2(name = "authorId")long authorId,
                    @Param2(name = "author_name") String authorName, @Param2(name = "contentId") long contentId,
                    @Param2(name = "content_title") String contentTitle, @Param2(name = "content_type") int contentType, @Param2(name = "source.page") String pageSource,
                    @Param2(name = "is_search") boolean isSearch);

}
