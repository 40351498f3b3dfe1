/*
 * Declares the app's backend HTTP endpoints as a Retrofit service interface, where each method
 * becomes one request whose relative path is resolved against the base URL of the Retrofit
 * instance that creates it. The annotations alone decide the HTTP verb, the path and where each
 * argument goes: the URL query, a form body or multipart parts. Most methods return an RxJava
 * Observable of Wrapper around a typed payload, and the last group returns Single<ACGResponse>.
 * Both are cold, so no request is sent until subscription, and each new subscription sends it
 * again. Most calls take a token or a sign and ts pair that the caller must compute; the interface
 * keeps no state.
 */
package com.renrono.acg.video.net;

import io.reactivex.Observable;
import io.reactivex.Single;

import com.renrono.acg.video.bean.ACGResponse;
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
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiServiceDelegate {

    /**
     * All four values are appended to the URL as query parameters, so the phone and the code both
     * appear in the request line rather than in a body.
     */
    @GET("login/checkMs.do")
    Observable<Wrapper<CodeToken>> doLoginCheckMs(@Query("phone") String phone, @Query("sign") String sign,
                                       @Query("ts") long ts, @Query("code") String code);

    @FormUrlEncoded
    @POST("login/register.do")
    Observable<Wrapper<User>> doLoginRegiser(@Field("opToken") String opToken, @Field("sign") String sign,
                                    @Field("ts") long ts, @Field("name") String name, @Field("password") String password);

    /**
     * Like registration, this form post identifies the account by opToken, and the new password is
     * sent as a body field.
     */
    @FormUrlEncoded
    @POST("login/updatePassword.do")
    Observable<Wrapper<String>> doUpdatePassword(@Field("opToken") String opToken, @Field("sign") String sign,
                                     @Field("ts") long ts, @Field("newPassword") String newPassword);

    /**
     * Sends the phone and password as form fields rather than query parameters, and yields the
     * same User payload that registration and token refresh return.
     */
    @FormUrlEncoded
    @POST("login/loginWithPassword.do")
    Observable<Wrapper<User>> doLoginWithPassword(@Field("phone") String phone, @Field("sign") String sign,
                                         @Field("ts") long ts, @Field("password") String password);

    /**
     * Only the phone, sign and ts are sent, with no code; doLoginCheckMs is the call that carries
     * the code.
     */
    @GET("login/sendMs.do")
    Observable<Wrapper<String>> getVertifyCode(@Query("phone") String phone, @Query("sign") String sign, @Query("ts") long ts);

    /**
     * The caller's token argument goes out under the key refreshToken, and the reply is a full
     * User rather than a bare token.
     */
    @GET("login/token/refresh.do")
    Observable<Wrapper<User>> getRefreshToken(@Query("sign") String sign, @Query("ts") long ts, @Query("refreshToken") String token);

    /**
     * This path has no .do suffix and the call takes no sign or ts, unlike the other login calls.
     * Paths are used verbatim, so the suffix must match the server exactly.
     */
    @GET("login/loginWithMs")
    Observable<Wrapper<User>> codeLogin(@Query("phone") String phone, @Query("code") String code);

    /**
     * toUids and newIds are single strings, so callers must join any lists themselves. The Java
     * parameter new_ids is sent under the key newIds.
     */
    @GET("user/guide.do")
    Observable<Wrapper<String>> saveGuide(@Query("token") String token, @Query("uid") long uid, @Query("imei") String imei,
                                                 @Query("gender") int gender, @Query("toUids") String toUids,
                                                 @Query("newIds") String new_ids);
    @GET("content/index/queue/recommend.do")
    Observable<Wrapper<List<Content>>> getRecommend(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                          @Query("imei") String imei, @Query("network") String network, @Query("operator") String operator,
                                          @Query("os_type") String osType, @Query("version") String version, @Query("app_version") String app_version,
                                          @Query("dev_name") String devName, @Query("brand") String brand, @Query("ip") String ip, @Query("location") String location);
    /**
     * Takes the same query set as getRecommend plus times. Because times is a primitive int it is
     * always present, and 0 is sent as times=0.
     */
    @GET("content/index/queue/recommendPlus")
    Observable<Wrapper<List<Content>>> getRecommendPlus(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                           @Query("imei") String imei, @Query("network") String network, @Query("operator") String operator,
                                           @Query("os_type") String osType, @Query("version") String version, @Query("app_version") String app_version,
                                           @Query("dev_name") String devName, @Query("brand") String brand, @Query("ip") String ip,
                                               @Query("location") String location, @Query("times") int times);

    /**
     * Despite the post prefix this is a GET, with every value in the query string.
     */
    @GET("user/guessYouLike.do")
    Observable<Wrapper<List<Author>>> postGuessLike(@Query("sign") String sign, @Query("ts") long ts, @Query("token") String token);

    @GET("tag/mytags.do")
    Observable<Wrapper<List<Tag>>> getMyTags(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                  @Query("page") int page);

    /**
     * This getTab overload reads tab/list.do with credentials. Java picks between it and the
     * no-argument getTab by argument count, and the two hit different paths.
     */
    @GET("tab/list.do")
    Observable<Wrapper<List<Tab>>> getTab(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts);

    /**
     * Same signature and payload type as getTab, but it targets nav/list.do.
     */
    @GET("nav/list.do")
    Observable<Wrapper<List<Tab>>> getTabV2(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts);

    /**
     * No parameters, so the request carries no token or sign.
     */
    @GET("nav/appNavs")
    Observable<Wrapper<List<Tab>>> getTab();

    /**
     * Sends only the version string; a null version drops the parameter entirely.
     */
    @GET("tab/nav2Android.do")
    Observable<Wrapper<List<Tab>>> getTabFilter(@Query("version") String version);

    /**
     * goldNum is sent under the key synGoldNum. This call takes sign and token but no ts.
     */
    @GET("event/goldReport")
    Observable<Wrapper<Gold>> getGoldReport(@Query("sign") String sign, @Query("token") String token,
                                                   @Query("contentId") long contentId, @Query("synGoldNum") int goldNum,
                                                   @Query("eventType") int eventType);

    @GET("personal/goldSystem/config")
    Observable<Wrapper<List<GoldConfig>>> getGoldConfig();

    /**
     * Reads the check-in state; postCheckIn is the call that records a check-in.
     */
    @GET("personal/list4Checkin.do")
    Observable<Wrapper<CheckIn>> getCheckIn(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts);

    /**
     * Recording the check-in is a GET. Because the Observable is cold, every extra subscription
     * records it again.
     */
    @GET("personal/saveCheckin.do")
    Observable<Wrapper<String>> postCheckIn(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts);

    @GET("tag/guideTags.do")
    Observable<Wrapper<List<Tag>>> getGuideRecommendTags(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts);

    /**
     * delIds and newIds are plain strings, so removals and additions must each be joined into one
     * string before the call.
     */
    @GET("tag/update.do")
    Observable<Wrapper<String>> doTagUpdate(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                        @Query("delIds") String delIds, @Query("newIds") String newIds);

    /**
     * The search term goes out under the key keyWord.
     */
    @GET("tag/list4Page.do")
    Observable<Wrapper<List<Tag>>> getTagsForKey(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                       @Query("keyWord") String key);

    /**
     * The query key is spelled autherId, and it must stay as written to match this endpoint.
     */
    @GET("content/listByUser.do")
    Observable<Wrapper<List<Content>>> getAuthorContents(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                                          @Query("autherId") long autherId, @Query("page") int page);

    @GET("content/recommend.do")
    Observable<Wrapper<List<Content>>> getRandomRecommend(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                                    @Query("id") long id);

    /**
     * Identifies the item by id and tabId; the imei is added to the same query string.
     */
    @GET("content/contentDetail.do")
    Observable<Wrapper<ContentDetail>> getContentDetail(@Query("token") String token, @Query("sign") String sign,
                                               @Query("ts") long ts, @Query("id") long id,
                                               @Query("tabId") long tabId, @Query("imei") String imei);
    /**
     * The parameter named tabId is sent as type, and id is sent as contentId. Note that ts comes
     * after the id in this signature.
     */
    @GET("content/contentRecommend")
    Observable<Wrapper<List<ContentRecommend>>> getContentRecommend(@Query("token") String token, @Query("sign") String sign,
                                                       @Query("contentId") long id, @Query("ts") long ts, @Query("type") int tabId);

    /**
     * Takes no arguments, so the request carries no user identity.
     */
    @GET("content/video/clips/recommend")
    Observable<Wrapper<List<ContentRecommend>>> getShortVideo();

    @GET("video/todayRecommend")
    Observable<Wrapper<List<ContentRecommend>>> getTodayFindList(@Query("token") String token);

    /**
     * page is the only parameter, so the request carries no token.
     */
    @GET("content/video/clips/bestContent")
    Observable<Wrapper<List<ContentRecommend>>> getVideoList(@Query("page") int page);

    @GET("user/authDetail.do")
    Observable<Wrapper<Author>> getAuthorInfo(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                     @Query("autherId") long autherId);

    @GET("danmaku/list.do")
    Observable<Wrapper<List<Danmuku>>> getDanmakuList(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                            @Query("contentId") long contentId);

    /**
     * timeline is passed as a String, so the caller decides its textual format.
     */
    @GET("danmaku/add.do")
    Observable<Wrapper<Danmuku>> postDanmaku(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                    @Query("contentId") long contentId, @Query("timeline") String timeline,
                                    @Query("content") String content);

    @POST("danmaku/accuse")
    Observable<Wrapper<String>> danmuInform(@Query("token") String token, @Query("sign") String sign, @Query("contentId") long contentId,
                                   @Query("content") String content, @Query("danmakuId") long danmakuId, @Query("toUid") long toUid);

    /**
     * An overload of postDanmaku on the same path that also sends replyId and replyUid. The
     * replying form is chosen by passing all eight arguments.
     */
    @GET("danmaku/add.do")
    Observable<Wrapper<Danmuku>> postDanmaku(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                    @Query("contentId") long contentId, @Query("timeline") String timeline,
                                    @Query("content") String content, @Query("replyId") long replyId, @Query("replyUid") long replyUid);

    /**
     * like is a primitive int and is always sent.
     */
    @GET("danmaku/like.do")
    Observable<Wrapper<String>> likeDanmaku(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                   @Query("contentId") long contentId, @Query("danmakuId") long danmakuId,
                                   @Query("like") int like);

    /**
     * Reads the user/focus.do path and yields a list of Author.
     */
    @GET("user/focus.do")
    Observable<Wrapper<List<Author>>> getRecommendAuthors(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts);

    @GET("personal/focus/myfocus.do")
    Observable<Wrapper<List<Author>>> getPersonalFocusMyfocus(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                                           @Query("page") int page);

    @GET("user/detail.do")
    Observable<Wrapper<UserDetail>> getPersonalInfo(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts);

    @Multipart
    @POST("personal/profile/edit.do")
    Observable<Wrapper<String>> doPersonalProfileEdit(@Part("token") String token, @Part("sign") String sign,
                                                @Part("ts") long ts,
                                                @Part("gender")int gender, @Part("name") String name, @Part("birthDate") String birthDate,
                                                @Part MultipartBody.Part head);

    /**
     * contentId is typed as String here, and no token or sign is passed, so the request's own
     * parameters identify only the content.
     */
    @GET("content/saveHistory")
    Observable<Wrapper<String>> addVideoHistory(@Query("contentId") String contentId);

    @GET("personal/content/mylist.do")
    Observable<Wrapper<List<Content>>> getPersonalContent(@Query("token") String token, @Query("sign") String sign,
                                                @Query("ts") long ts, @Query("page") int page);

    @GET("personal/content/likes.do")
    Observable<Wrapper<List<Content>>> getPersonalContentLikes(@Query("token") String token, @Query("sign") String sign,
                                                      @Query("ts") long ts, @Query("page") int page);

    /**
     * The feedback text and contact are sent in the URL, where Retrofit percent-encodes them, so
     * long feedback makes a long request line.
     */
    @GET("suggest/suggest.do")
    Observable<Wrapper<String>> postFeedBack(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                   @Query("type") String type, @Query("suggest") String suggest, @Query("contact") String contact);

    @GET("personal/content/mycomments.do")
    Observable<Wrapper<List<MyComment>>> getPersonalComment(@Query("token") String token, @Query("sign") String sign,
                                                  @Query("ts") long ts, @Query("page") int page);

    /**
     * The Java parameter id carries the search key and is sent as key. getContentSearch and
     * getAuthorList below follow the same mapping.
     */
    @GET("search/index.do")
    Observable<Wrapper<SearchIndex>> getSearchIndex(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                             @Query("key") String id, @Query("page") int page);

    @GET("search/content.do")
    Observable<Wrapper<List<Content>>> getContentSearch(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                                 @Query("key") String id, @Query("page") int page);

    @GET("search/author.do")
    Observable<Wrapper<List<Author>>> getAuthorList(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                               @Query("key") String id, @Query("page") int page);

    /**
     * The parameter unlick is sent under the key unlike.
     */
    @GET("content/like.do")
    Observable<Wrapper<String>> postContentLike(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                       @Query("id") long id, @Query("unlike") int unlick);

    @GET("search/hot.do")
    Observable<Wrapper<List<Hot>>> getHotSearch(@Query("token") String token, @Query("sign") String sign,
                                       @Query("ts") long ts, @Query("page") int page);

    /**
     * An overload of getRecommend with a different path and a String payload. It is chosen by
     * passing only sign and ts.
     */
    @GET("search/recommend.do")
    Observable<Wrapper<String>> getRecommend(@Query("sign") String sign, @Query("ts") long ts);

    /**
     * Takes no parameters.
     */
    @GET("app/info.do")
    Observable<Wrapper<Version>> getVersionInfo();

    @GET("tag/recommend.do")
    Observable<Wrapper<List<TagRecommend>>> getRecommendTags(@Query("token") String token, @Query("sign") String sign, @Query("ts")long ts,
                                                    @Query("page") int page);

    /**
     * perpage is sent under the key pagesize, next to page.
     */
    @GET("personal/content/get/focus.do")
    Observable<Wrapper<List<Content>>> getPersonalSubscribe(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                                 @Query("page") int page, @Query("pagesize") int perpage);

    /**
     * A POST with every value in the query. isReceivable is a primitive int, so it is always
     * included.
     */
    @POST("user/addPushInfo")
    Observable<Wrapper<String>> postPushInfo(@Query("sign") String sign, @Query("imei") String imei, @Query("pushId") String pushId, @Query("token") String token, @Query("isReceivable") int isReceivable);

    /**
     * Likes a comment identified by both contentId and commentId, using GET.
     */
    @GET("comment/like.do")
    Observable<Wrapper<String>> postLike(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                               @Query("contentId") long contentId, @Query("commentId") long commentId);

    /**
     * Sends no token or sign, only device and build identifiers, as query values on a POST with an
     * empty body.
     */
    @POST("bizLog/bootRecord.do")
    Observable<Wrapper<String>> postStatistics(@Query("channelId") int channelId,
                                      @Query("versionCode") int versionCode, @Query("imei") String imei,
                                      @Query("mac") String mac, @Query("osType") String osType);

    @GET("user/guideStatus.do")
    Observable<Wrapper<HasGuide>> hasUserGuide(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts);

    /**
     * event is sent as eventId and os as osInfo, and uid is always present because it is a
     * primitive.
     */
    @GET("bizLog/contentLoadLog")
    Observable<Wrapper<String>> statisticsWeb(@Query("contentId") long id, @Query("eventId") String event,
                                     @Query("imei") String imei, @Query("osInfo") String os, @Query("uid") long uid);

    @GET("content/listCover.do")
    Observable<Wrapper<ShareData>> getShareData(@Query("contentId") long contentId, @Query("token") String token);

    @GET("personal/content/readHistory.do")
    Observable<Wrapper<List<Content>>> getPersonalContentReadHistory(@Query("token") String token, @Query("sign") String sign,
                                                            @Query("ts") long ts, @Query("page") int page);

    /**
     * The numeric op decides which action the server takes for toUid. It is passed through
     * unchanged.
     */
    @GET("personal/focus/man.do")
    Observable<Wrapper<String>> getPersonalFocus(@Query("token") String token, @Query("sign") String sign,
                                                @Query("ts") long ts, @Query("toUid") long toUid,
                                                @Query("op") int op);

    /**
     * Like the two calls after it, this is a GET despite the post prefix, and it passes sign and
     * ts without a token.
     */
    @GET("find/appBannerList.do")
    Observable<Wrapper<List<Banner>>> postBannerList(@Query("sign") String sign, @Query("ts") long ts);

    @GET("find/appHotTagList.do")
    Observable<Wrapper<List<Tag>>> postHotTagList(@Query("sign") String sign, @Query("ts") long ts);

    @GET("find/appHotAuthorList.do")
    Observable<Wrapper<List<Author>>> postHotAuthorList(@Query("sign") String sign, @Query("ts") long ts,
                                               @Query("token") String token);

    /**
     * Sends only the token.
     */
    @GET("personal/newUserAddGold")
    Observable<Wrapper<NewUserAddGold>> newUserAddGold(@Query("token") String token);
    /**
     * 获取启动页列表
     */
    @GET("splashScreen/list.do")
    Observable<Wrapper<SplashScreen>> getSplashScreens(@Query("sign") String sign, @Query("token") String token, @Query("lastUpdateTimestamp") long lastTimeStamp);

    /**
     * The parameter lastOrNext is sent as type, and contentTs as its own key next to the id.
     */
    @GET("content/list4Ts.do")
    Observable<Wrapper<TimeContent>> getTimeContent(@Query("token") String token, @Query("sign") String sign,
                                           @Query("ts") long ts, @Query("id") int id,
                                           @Query("contentTs") long contentTs, @Query("type") int lastOrNext);

    /**
     * The payload is a boxed Integer inside the Wrapper, so it may come back null.
     */
    @GET("content/loadType.do")
    Observable<Wrapper<Integer>> getGraphicShowType(@Query("id") String id);

    @GET("content/native/contentDetail.do")
    Observable<Wrapper<GraphicDetail>> getGraphicDetail(@Query("id") String id);

    /**
     * The invite code is the only parameter.
     */
    @GET("invite/addInviteLog")
    Observable<Wrapper<InviteGold>> addInviteLog(@Query("inviteCode") String inviteCode);

    @GET("tag/updateTag")
    Observable<Wrapper<String>> updateTag(@Query("token") String token, @Query("tagId") int tagId,
                                                      @Query("op") int op);

    /**
     * The new name goes in the URL query, percent-encoded by Retrofit.
     */
    @GET("personal/profile/editName.do")
    Observable<Wrapper<String>> updateName(@Query("sign") String sign, @Query("name") String name, @Query("token")String token);

    @GET("redPacket/first")
    Observable<Wrapper<VideoRedEnvelope>> newUserGetRedEnvelope();

    /**
     * Unless a registered converter supplies its own string form, Retrofit writes a query value
     * with toString. A changeMoney of 0.5 is then sent as 0.5, but 0.0001 is sent as 1.0E-4.
     */
    @GET("redPacket/open")
    Observable<Wrapper<String>> openRedEnvelope(@Query("token") String token, @Query("operType") int operType,
                                      @Query("id") long id, @Query("changeMoney") double changeMoney);

    @GET("redPacket/get")
    Observable<Wrapper<VideoRedEnvelope>> videoGetRedEnvelope(@Query("token") String token);

    @Multipart
    @POST("content/create.do")
    Observable<Wrapper<String>> doPublish(@Part("token") String token, @Part("sign") String sign,
                                                  @Part("ts") long ts, @Part("type") int type,
                                                  @Part("title") String title, @Part("tag") String tags,
                                                  @Part("paragraphs") List<String> contents, @Part("flags") List<Integer> positions,
                                                  @Part MultipartBody.Part cover, @Part List<MultipartBody.Part> imgs, @Part List<MultipartBody.Part> videos);

    /**
     * id is sent as cardId and downloadId as appDesc, both in the query of a POST with an empty
     * body.
     */
    @POST("event/clickDownload")
    Observable<Wrapper<String>> postDownloadEvent(@Query("token") String token, @Query("cardId") long id, @Query("appDesc") String downloadId);

    /**
     * Every field, including the free-text content, is carried in the URL of a GET.
     */
    @GET("content/charge.do")
    Observable<Wrapper<String>> postCharge(@Query("token") String token, @Query("sign") String sign,
                                                @Query("ts") long ts, @Query("contentId") long id,
                                                @Query("content") String content, @Query("tagIds") String tagIds);

    /**
     * The path is content/albumList, but the payload type is AuthorRecommendData.
     */
    @GET("content/albumList")
    Observable<Wrapper<AuthorRecommendData>> getHotAuthorList();

    /**
     * loginToken is sent under the key token. isPrompt is a primitive and is always included.
     */
    @GET("user/messageInfo")
    Observable<Wrapper<UserMessage>> getMessageInfo(@Query("sign") String sign, @Query("token") String loginToken,
                                                        @Query("isPrompt") int isPrompt);

    /**
     * Extends the search with a numeric type on the same key and page scheme as getSearchIndex.
     */
    @GET("search/multiSearch.do")
    Observable<Wrapper<SearchIndex>> getMultiSearch(@Query("token") String token, @Query("sign") String sign, @Query("ts") long ts,
                                           @Query("key") String key, @Query("page") int page, @Query("type") int type);

    /**
     * jsonParam must already be a serialized string; Retrofit only percent-encodes it into the
     * query.
     */
    @GET("union/login")
    Observable<Wrapper<User>> thirdLogin(@Query("platformType") String platformType, @Query("jsonParam") String params);

    // The RequestManager path: the data of each answer is a JSON string (ACGResponse), parsed by
    // the manager/Gson*Mapper classes.
    @GET("tag/detail.do")
    Single<ACGResponse> getTagDetail(@Query("token") String token, @Query("tagId") long tagId);

    /**
     * A Single emits exactly one ACGResponse or an error and then completes. Like the Observables,
     * it sends the request again on each subscription.
     */
    @GET("tag/contentList.do")
    Single<ACGResponse> getTagContents(@Query("token") String token, @Query("tagName") String tagName, @Query("sortType") int sortType, @Query("page") int page);

    @GET("album/detail.do")
    Single<ACGResponse> getAlbumDetail(@Query("token") String token, @Query("albumId") long albumId);

    @GET("album/contentList.do")
    Single<ACGResponse> getAlbumContentList(@Query("token") String token, @Query("albumId") long albumId, @Query("page") int page);

    /**
     * size and type are always sent alongside page, because all three are primitives.
     */
    @GET("rank/list.do")
    Single<ACGResponse> getRankList(@Query("token") String token, @Query("page") int page, @Query("size") int size, @Query("type") int type);

    /**
     * This endpoint expects the key authorId, unlike the autherId used by getAuthorContents, so
     * each key must stay as its own endpoint requires.
     */
    @GET("author/contentList.do")
    Single<ACGResponse> getAuthorContentList(@Query("token") String token, @Query("authorId") long authorId, @Query("page") int page);

    /**
     * Takes only the token and page; no sign or ts is sent on this path.
     */
    @GET("personal/content/likeList.do")
    Single<ACGResponse> getLikeContents(@Query("token") String token, @Query("page") int page);

    /**
     * Identifies the user by token alone.
     */
    @GET("user/info.do")
    Single<ACGResponse> getUserInfo(@Query("token") String token);


}
