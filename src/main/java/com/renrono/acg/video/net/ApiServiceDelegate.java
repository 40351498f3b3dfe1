package com.renrono.acg.video.net;

import a.a.y;

import com.renrono.acg.video.bean.Author;
import com.renrono.acg.video.bean.AuthorRecommendData;
import com.renrono.acg.video.bean.Banner;
import com.renrono.acg.video.bean.CheckIn;
import com.renrono.acg.video.bean.CodeToken;
import com.renrono.acg.video.bean.Content;
import com.renrono.acg.video.bean.ContentDetail;
import com.renrono.acg.video.bean.ContentRecommend;
import com.renrono.acg.video.bean.Danmuku;
import com.renrono.acg.video.bean.Gold;
import com.renrono.acg.video.bean.GoldConfig;
import com.renrono.acg.video.bean.GraphicDetail;
import com.renrono.acg.video.bean.HasGuide;
import com.renrono.acg.video.bean.Hot;
import com.renrono.acg.video.bean.InviteGold;
import com.renrono.acg.video.bean.MyComment;
import com.renrono.acg.video.bean.NewUserAddGold;
import com.renrono.acg.video.bean.SearchIndex;
import com.renrono.acg.video.bean.ShareData;
import com.renrono.acg.video.bean.SplashScreen;
import com.renrono.acg.video.bean.Tab;
import com.renrono.acg.video.bean.Tag;
import com.renrono.acg.video.bean.TagRecommend;
import com.renrono.acg.video.bean.TimeContent;
import com.renrono.acg.video.bean.User;
import com.renrono.acg.video.bean.UserDetail;
import com.renrono.acg.video.bean.UserMessage;
import com.renrono.acg.video.bean.Version;
import com.renrono.acg.video.bean.VideoRedEnvelope;
import com.renrono.acg.video.bean.Wrapper;

import java.util.List;

import okhttp3.MultipartBody;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiServiceDelegate {

    @GET("login/checkMs.do")
    y<Wrapper<CodeToken>> doLoginCheckMs(@Query("phone") String phone, @Query("sign") String sign,
                                       @Query("ts") long ts, @Query("code") String code);

    @GET("login/register.do")
    y<Wrapper<User>> doLoginRegiser(@Query("opToken") String opToken, @Query("sign") String sign,
                                    @Query("ts") long ts, @Query("name") String name, @Query("password") String password);

    @GET("login/updatePassword.do")
    y<Wrapper<String>> doUpdatePassword(@Query("opToken") String opToken, @Query("sign") String sign,
                                     @Query("ts") long ts, @Query("newPassword") String newPassword);

    @GET("login/loginWithPassword.do")
    y<Wrapper<User>> doLoginWithPassword(@Query("phone") String phone, @Query("sign") String sign,
                                         @Query("ts") long ts, @Query("password") String password);

    @GET("login/sendMs.do")
    y<Wrapper<String>> getVertifyCode(@Query("phone") String phone, @Query("sign") String sign, @Query("ts") long ts);

    @GET("login/token/refresh.do")
    y<Wrapper<User>> getRefreshToken(@Query("sign") String sign, @Query("ts") long ts, @Query("refreshToken") String token);

    @GET("login/loginWithMs")
    y<Wrapper<User>> codeLogin(@Query("phone") String phone, @Query("code") String code);

    @GET("user/guide.do")
    y<Wrapper<String>> saveGuide(@Query("token") String token, @Query("uid") long uid, @Query("imei") String imei,
                                                 @Query("gender") int gender, @Query("toUids") String toUids,
                                                 @Query("newIds") String new_ids);
    @GET("content/index/queue/recommend.do")
    y<Wrapper<List<Content>>> getRecommend(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                          @Query("imei") String imei, @Query("network") String network, @Query("operator") String operator,
                                          @Query("os_type") String osType, @Query("version") String version, @Query("app_version") String app_version,
                                          @Query("dev_name") String devName, @Query("brand") String brand, @Query("ip") String ip, @Query("location") String location);
    @GET("content/index/queue/recommendPlus")
    y<Wrapper<List<Content>>> getRecommendPlus(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                           @Query("imei") String imei, @Query("network") String network, @Query("operator") String operator,
                                           @Query("os_type") String osType, @Query("version") String version, @Query("app_version") String app_version,
                                           @Query("dev_name") String devName, @Query("brand") String brand, @Query("ip") String ip,
                                               @Query("location") String location, @Query("times") int times);

    @GET("user/guessYouLike.do")
    y<Wrapper<List<Author>>> postGuessLike(@Query("sign") String sign, @Query("ts") long ts, @Query("token") String token);

    @GET("tag/mytags.do")
    y<Wrapper<List<Tag>>> getMyTags(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                  @Query("page") int page);

    @GET("tab/list.do")
    y<Wrapper<List<Tab>>> getTab(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts);

    @GET("nav/list.do")
    y<Wrapper<List<Tab>>> getTabV2(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts);

    @GET("nav/appNavs")
    y<Wrapper<List<Tab>>> getTab();

    @GET("tab/nav2Android.do")
    y<Wrapper<List<Tab>>> getTabFilter(@Query("version") String version);

    @GET("event/goldReport")
    y<Wrapper<Gold>> getGoldReport(@Query("sign") String sign, @Query("token") String token,
                                                   @Query("contentId") long contentId, @Query("synGoldNum") int goldNum,
                                                   @Query("eventType") int eventType);

    @GET("personal/goldSystem/config")
    y<Wrapper<List<GoldConfig>>> getGoldConfig();

    @GET("personal/list4Checkin.do")
    y<Wrapper<CheckIn>> getCheckIn(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts);

    @GET("personal/saveCheckin.do")
    y<Wrapper<String>> postCheckIn(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts);

    @GET("tag/guideTags.do")
    y<Wrapper<List<Tag>>> getGuideRecommendTags(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts);

    @GET("tag/update.do")
    y<Wrapper<String>> doTagUpdate(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                        @Query("delIds") String delIds, @Query("newIds") String newIds);

    @GET("tag/list4Page.do")
    y<Wrapper<List<Tag>>> getTagsForKey(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                       @Query("keyWord") String key);

    @GET("content/listByUser.do")
    y<Wrapper<List<Content>>> getAuthorContents(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                                          @Query("autherId") long autherId, @Query("page") int page);

    @GET("content/recommend.do")
    y<Wrapper<List<Content>>> getRandomRecommend(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                                    @Query("id") long id);

    @GET("content/contentDetail.do")
    y<Wrapper<ContentDetail>> getContentDetail(@Query("token") String token, @Query("sign") String sign,
                                               @Query("ts") long ts, @Query("id") long id,
                                               @Query("tabId") long tabId, @Query("imei") String imei);
    @GET("content/contentRecommend")
    y<Wrapper<List<ContentRecommend>>> getContentRecommend(@Query("token") String token, @Query("sign") String sign,
                                                       @Query("contentId") long id, @Query("ts") long ts, @Query("type") int tabId);

    @GET("content/video/clips/recommend")
    y<Wrapper<List<ContentRecommend>>> getShortVideo();

    @GET("video/todayRecommend")
    y<Wrapper<List<ContentRecommend>>> getTodayFindList(@Query("token") String token);

    @GET("content/video/clips/bestContent")
    y<Wrapper<List<ContentRecommend>>> getVideoList(@Query("page") int page);

    @GET("user/authDetail.do")
    y<Wrapper<Author>> getAuthorInfo(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                     @Query("autherId") long autherId);

    @GET("danmaku/list.do")
    y<Wrapper<List<Danmuku>>> getDanmakuList(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                            @Query("contentId") long contentId);

    @GET("danmaku/add.do")
    y<Wrapper<Danmuku>> postDanmaku(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                    @Query("contentId") long contentId, @Query("timeline") String timeline,
                                    @Query("content") String content);

    @POST("danmaku/accuse")
    y<Wrapper<String>> danmuInform(@Query("token") String token, @Query("sign") String sign, @Query("contentId") long contentId,
                                   @Query("content") String content, @Query("danmakuId") long danmakuId, @Query("toUid") long toUid);

    @GET("danmaku/add.do")
    y<Wrapper<Danmuku>> postDanmaku(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                    @Query("contentId") long contentId, @Query("timeline") String timeline,
                                    @Query("content") String content, @Query("replyId") long replyId, @Query("replyUid") long replyUid);

    @GET("danmaku/like.do")
    y<Wrapper<String>> likeDanmaku(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                   @Query("contentId") long contentId, @Query("danmakuId") long danmakuId,
                                   @Query("like") int like);

    @GET("user/focus.do")
    y<Wrapper<List<Author>>> getRecommendAuthors(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts);

    @GET("personal/focus/myfocus.do")
    y<Wrapper<List<Author>>> getPersonalFocusMyfocus(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                                           @Query("page") int page);

    @GET("user/detail.do")
    y<Wrapper<UserDetail>> getPersonalInfo(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts);

    @Multipart
    @POST("personal/profile/edit.do")
    y<Wrapper<String>> doPersonalProfileEdit(@Part("token") String token, @Part("sign") String sign,
                                                @Part("ts") long ts,
                                                @Part("gender")int gender, @Part("name") String name, @Part("birthDate") String birthDate,
                                                @Part MultipartBody.Part head);

    @GET("content/saveHistory")
    y<Wrapper<String>> addVideoHistory(@Query("contentId") String contentId);

    @GET("personal/content/mylist.do")
    y<Wrapper<List<Content>>> getPersonalContent(@Query("token") String token, @Query("sign") String sign,
                                                @Query("ts") long ts, @Query("page") int page);

    @GET("personal/content/likes.do")
    y<Wrapper<List<Content>>> getPersonalContentLikes(@Query("token") String token, @Query("sign") String sign,
                                                      @Query("ts") long ts, @Query("page") int page);

    @GET("suggest/suggest.do")
    y<Wrapper<String>> postFeedBack(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                   @Query("type") String type, @Query("suggest") String suggest, @Query("contact") String contact);

    @GET("personal/content/mycomments.do")
    y<Wrapper<List<MyComment>>> getPersonalComment(@Query("token") String token, @Query("sign") String sign,
                                                  @Query("ts") long ts, @Query("page") int page);

    @GET("search/index.do")
    y<Wrapper<SearchIndex>> getSearchIndex(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                             @Query("key") String id, @Query("page") int page);

    @GET("search/content.do")
    y<Wrapper<List<Content>>> getContentSearch(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                                 @Query("key") String id, @Query("page") int page);

    @GET("search/author.do")
    y<Wrapper<List<Author>>> getAuthorList(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                               @Query("key") String id, @Query("page") int page);

    @GET("content/like.do")
    y<Wrapper<String>> postContentLike(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                       @Query("id") long id, @Query("unlike") int unlick);

    @GET("search/hot.do")
    y<Wrapper<List<Hot>>> getHotSearch(@Query("token") String token, @Query("sign") String sign,
                                       @Query("ts") long ts, @Query("page") int page);

    @GET("search/recommend.do")
    y<Wrapper<String>> getRecommend(@Query("sign") String sign, @Query("ts") long ts);

    @GET("app/info.do")
    y<Wrapper<Version>> getVersionInfo();

    @GET("tag/recommend.do")
    y<Wrapper<List<TagRecommend>>> getRecommendTags(@Query("token") String token, @Query("sign") String sign, @Query("ts")long ts,
                                                    @Query("page") int page);

    @GET("personal/content/get/focus.do")
    y<Wrapper<List<Content>>> getPersonalSubscribe(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                                 @Query("page") int page, @Query("pagesize") int perpage);

    @POST("user/addPushInfo")
    y<Wrapper<String>> postPushInfo(@Query("sign") String sign, @Query("imei") String imei, @Query("pushId") String pushId, @Query("token") String token, @Query("isReceivable") int isReceivable);

    @GET("comment/like.do")
    y<Wrapper<String>> postLike(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                               @Query("contentId") long contentId, @Query("commentId") long commentId);

    @POST("bizLog/bootRecord.do")
    y<Wrapper<String>> postStatistics(@Query("channelId") int channelId,
                                      @Query("versionCode") int versionCode, @Query("imei") String imei,
                                      @Query("mac") String mac, @Query("osType") String osType);

    @GET("user/guideStatus.do")
    y<Wrapper<HasGuide>> hasUserGuide(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts);

    @GET("bizLog/contentLoadLog")
    y<Wrapper<String>> statisticsWeb(@Query("contentId") long id, @Query("eventId") String event,
                                     @Query("imei") String imei, @Query("osInfo") String os, @Query("uid") long uid);

    @GET("content/listCover.do")
    y<Wrapper<ShareData>> getShareData(@Query("contentId") long contentId, @Query("token") String token);

    @GET("personal/content/readHistory.do")
    y<Wrapper<List<Content>>> getPersonalContentReadHistory(@Query("token") String token, @Query("sign") String sign,
                                                            @Query("ts") long ts, @Query("page") int page);

    @GET("personal/focus/man.do")
    y<Wrapper<String>> getPersonalFocus(@Query("token") String token, @Query("sign") String sign,
                                                @Query("ts") long ts, @Query("toUid") long toUid,
                                                @Query("op") int op);

    @GET("find/appBannerList.do")
    y<Wrapper<List<Banner>>> postBannerList(@Query("sign") String sign, @Query("ts") long ts);

    @GET("find/appHotTagList.do")
    y<Wrapper<List<Tag>>> postHotTagList(@Query("sign") String sign, @Query("ts") long ts);

    @GET("find/appHotAuthorList.do")
    y<Wrapper<List<Author>>> postHotAuthorList(@Query("sign") String sign, @Query("ts") long ts,
                                               @Query("token") String token);

    @GET("personal/newUserAddGold")
    y<Wrapper<NewUserAddGold>> newUserAddGold(@Query("token") String token);
    /**
     * 获取启动页列表
     */
    @GET("splashScreen/list.do")
    y<Wrapper<SplashScreen>> getSplashScreens(@Query("sign") String sign, @Query("token") String token, @Query("lastUpdateTimestamp") long lastTimeStamp);

    @GET("content/list4Ts.do")
    y<Wrapper<TimeContent>> getTimeContent(@Query("token") String token, @Query("sign") String sign,
                                           @Query("ts") long ts, @Query("id") int id,
                                           @Query("contentTs") long contentTs, @Query("type") int lastOrNext);

    @GET("content/loadType.do")
    y<Wrapper<Integer>> getGraphicShowType(@Query("id") String id);

    @GET("content/native/contentDetail.do")
    y<Wrapper<GraphicDetail>> getGraphicDetail(@Query("id") String id);

    @GET("invite/addInviteLog")
    y<Wrapper<InviteGold>> addInviteLog(@Query("inviteCode") String inviteCode);

    @GET("tag/updateTag")
    y<Wrapper<String>> updateTag(@Query("token") String token, @Query("tagId") int tagId,
                                                      @Query("op") int op);

    @GET("personal/profile/editName.do")
    y<Wrapper<String>> updateName(@Query("sign") String sign, @Query("name") String name, @Query("token")String token);

    @GET("redPacket/first")
    y<Wrapper<VideoRedEnvelope>> newUserGetRedEnvelope();

    @GET("redPacket/open")
    y<Wrapper<String>> openRedEnvelope(@Query("token") String token, @Query("operType") int operType,
                                      @Query("id") long id, @Query("changeMoney") double changeMoney);

    @GET("redPacket/get")
    y<Wrapper<VideoRedEnvelope>> videoGetRedEnvelope(@Query("token") String token);

    @Multipart
    @POST("content/create.do")
    y<Wrapper<String>> doPublish(@Part("token") String token, @Part("sign") String sign,
                                                  @Part("ts") long ts, @Part("type") int type,
                                                  @Part("title") String title, @Part("tag") String tags,
                                                  @Part("paragraphs") List<String> contents, @Part("flags") List<Integer> positions,
                                                  @Part MultipartBody.Part cover, @Part List<MultipartBody.Part> imgs, @Part List<MultipartBody.Part> videos);

    @POST("event/clickDownload")
    y<Wrapper<String>> postDownloadEvent(@Query("token") String token, @Query("cardId") long id, @Query("appDesc") String downloadId);

    @GET("content/charge.do")
    y<Wrapper<String>> postCharge(@Query("token") String token, @Query("sign") String sign,
                                                @Query("ts") long ts, @Query("contentId") long id,
                                                @Query("content") String content, @Query("tagIds") String tagIds);

    @GET("content/albumList")
    y<Wrapper<AuthorRecommendData>> getHotAuthorList();

    @GET("user/messageInfo")
    y<Wrapper<UserMessage>> getMessageInfo(@Query("sign") String sign, @Query("token") String loginToken,
                                                        @Query("isPrompt") int isPrompt);

    @GET("search/multiSearch.do")
    y<Wrapper<SearchIndex>> getMultiSearch(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                           @Query("key") String key, @Query("page") int page, @Query("type") int type);

    @GET("union/login")
    y<Wrapper<User>> thirdLogin(@Query("platformType") String platformType, @Query("jsonParam") String params);


}
