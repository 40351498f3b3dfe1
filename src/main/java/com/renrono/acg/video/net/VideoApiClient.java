/*
 * Wraps an ApiServiceDelegate and turns each app-level request into one delegate call, returning
 * that call's Observable or Single unchanged. Most methods first put their request values into a
 * TreeMap, turn the map into a string with HashUtils.concatMapValues, hash it with
 * HashUtils.sha256 and pass the digest to the delegate next to the plain values. The rest forward
 * their arguments directly, and a few read the token, user id or IMEI from app-wide singletons
 * instead of taking them as parameters. The only state is the delegate, so instances can be shared
 * wherever that delegate can.
 */
package com.renrono.acg.video.net;

import io.reactivex.Observable;
import io.reactivex.Single;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.renrono.acg.video.ACGApplication;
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
import com.renrono.acg.video.util.AppPrefs;
import com.renrono.acg.video.util.DeviceUtils;
import com.renrono.acg.video.util.HashUtils;
import com.renrono.acg.video.util.PhoneTextWatcher;
import com.renrono.acg.video.util.SystemInfoUtil;
import com.renrono.acg.video.util.UserManager;

import okhttp3.MultipartBody;

import java.util.List;
import java.util.TreeMap;

// Signed requests hash the key-sorted parameters and pass the result as the sign argument.
public class VideoApiClient {

    /**
     * Every request goes through this delegate; it is set once in the constructor and no method
     * checks it, so a null delegate fails with a NullPointerException on the first request.
     */
    private ApiServiceDelegate apiService;

    /**
     * Takes the delegate as given, with no copy or wrapping, so any request behaviour comes from
     * the delegate itself.
     */
    public VideoApiClient(ApiServiceDelegate apiServiceDelegate) {
        this.apiService = apiServiceDelegate;
    }

    /**
     * Forwarded without a signature; only the token is sent.
     */
    public Observable<Wrapper<List<Tab>>> getTabFilter(String token) {
        return apiService.getTabFilter(token);
    }

    /**
     * Unsigned request with no arguments.
     */
    public Observable<Wrapper<List<Tab>>> getTab() {
        return apiService.getTab();
    }

    public Observable<Wrapper<TimeContent>> getTimeContent(String token, long ts,
                                                  int tabId, long tagId, int topNum) {
        // A TreeMap sorts its keys with String.compareTo, so put order does not matter; here the
        // keys sort as contentTs, id, token, ts, type.
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);
        tree.put("id", tabId);
        // tagId is signed under the key contentTs and topNum under type, and those keys decide
        // where each value falls in the sorted order.
        tree.put("contentTs", tagId);
        tree.put("type", topNum);

        String secret = HashUtils.concatMapValues(tree);
        // The same token, ts and ids that were signed are passed on, so the digest matches the
        // values actually sent.
        return apiService.getTimeContent(token, HashUtils.sha256(secret), ts, tabId, tagId, topNum);
    }

    public Observable<Wrapper<String>> postLike(String token, long likeTime,
                                       long contentId, long tabId) {
        // Keys sort as commentId, contentId, token, ts, because "com" orders before "con"; the
        // tabId argument is signed under commentId.
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", likeTime);
        tree.put("contentId", contentId);
        tree.put("commentId", tabId);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.postLike(token, HashUtils.sha256(secret),
                likeTime, contentId, tabId);
    }

    /**
     * tagId is signed under toUid and contentId under op, giving the sorted order op, toUid,
     * token, ts.
     */
    public Observable<Wrapper<String>> postPersonalFocus(String token, long ts,
                                                long tagId, int contentId) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);
        tree.put("toUid", tagId);
        tree.put("op", contentId);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.getPersonalFocus(token, HashUtils.sha256(secret), ts, tagId, contentId);
    }

    public Observable<Wrapper<String>> requestVerifyCode(String phone, long ts) {
        // Spaces are stripped before the phone is signed and sent, so the signed value and the
        // sent value are the same string.
        phone = PhoneTextWatcher.removeSpaces(phone);
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("phone", phone);
        tree.put("ts", ts);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.getVertifyCode(phone, HashUtils.sha256(secret), ts);
    }

    /**
     * Signs only the timestamp; no token is part of this request.
     */
    public Observable<Wrapper<String>> getRecommendFeed(long ts) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("ts", ts);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.getRecommend(HashUtils.sha256(secret), ts);
    }

    /**
     * Keys page, token, ts are signed; the page number is sent as given, so no lower bound is
     * checked here.
     */
    public Observable<Wrapper<List<Hot>>> getHotSearch(String token, long ts, int page) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);
        tree.put("page", page);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.getHotSearch(token, HashUtils.sha256(secret), ts, page);
    }

    /**
     * The search key is signed as given, with no trimming, so the caller must pass exactly the
     * string it wants sent.
     */
    public Observable<Wrapper<List<Content>>> getContentSearch(String token, long ts,
                                                      String key, int page) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);
        tree.put("key", key);
        tree.put("page", page);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.getContentSearch(token, HashUtils.sha256(secret), ts, key, page);
    }

    public Observable<Wrapper<UserDetail>> getPersonalInfo(String token, long ts) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.getPersonalInfo(token, HashUtils.sha256(secret), ts);
    }

    /**
     * Signs token, ts and the author id under the key autherId, in the order autherId, token, ts.
     */
    public Observable<Wrapper<Author>> getAuthorInfo(String token, long ts, long autherId) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);
        tree.put("autherId", autherId);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.getAuthorInfo(token, HashUtils.sha256(secret), ts, autherId);
    }

    /**
     * Signs the author id and page with the token and timestamp; keys sort as autherId, page,
     * token, ts.
     */
    public Observable<Wrapper<List<Content>>> getAuthorContents(String token, long ts,
                                                       long autherId, int page) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);
        tree.put("autherId", autherId);
        tree.put("page", page);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.getAuthorContents(token, HashUtils.sha256(secret),
                ts, autherId, page);
    }

    /**
     * Builds the same signed set as getSearchIndex: key, page, token, ts.
     */
    public Observable<Wrapper<List<Author>>> getAuthorList(String token, long ts,
                                                  String key, int page) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);
        tree.put("key", key);
        tree.put("page", page);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.getAuthorList(token, HashUtils.sha256(secret),
                ts, key, page);
    }

    /**
     * Signs key, page, token and ts and passes them in parameter order to the delegate.
     */
    public Observable<Wrapper<SearchIndex>> getSearchIndex(String token, long ts, String key, int page) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);
        tree.put("key", key);
        tree.put("page", page);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.getSearchIndex(token, HashUtils.sha256(secret),
                ts, key, page);
    }

    /**
     * pageSize is passed to the delegate but is not put in the tree, so changing it does not
     * change the signature.
     */
    public Observable<Wrapper<SearchIndex>> getMultiSearch(String token, long ts, String key, int page, int pageSize) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);
        tree.put("key", key);
        tree.put("page", page);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.getMultiSearch(token, HashUtils.sha256(secret), ts, key, page, pageSize);
    }

    /**
     * Signs the content id with token and ts and asks for that content's list.
     */
    public Observable<Wrapper<List<Danmuku>>> getDanmakuList(String token, long ts, long contentId) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);
        tree.put("contentId", contentId);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.getDanmakuList(token, HashUtils.sha256(secret),
                ts, contentId);
    }

    /**
     * Keys sort as content, contentId, timeline, token, ts; the timeline string is signed as
     * given.
     */
    public Observable<Wrapper<Danmuku>> postDanmaku(String token, long ts, long contentId, String timeline, String content) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);
        tree.put("contentId", contentId);
        tree.put("timeline", timeline);
        tree.put("content", content);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.postDanmaku(token, HashUtils.sha256(secret),
                ts, contentId, timeline, content);
    }

    /**
     * Adds replyId and replyUid to the posting set; keys sort as content, contentId, replyId,
     * replyUid, timeline, token, ts, with replyId first because 'I' orders before 'U'.
     */
    public Observable<Wrapper<Danmuku>> postDanmakuReply(String token, long ts, long contentId,
                                                String timeline, String content, long replyDanmakuId, long replyUid) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);
        tree.put("contentId", contentId);
        tree.put("timeline", timeline);
        tree.put("content", content);
        tree.put("replyId", replyDanmakuId);
        tree.put("replyUid", replyUid);

        String secret = HashUtils.concatMapValues(tree);

        // Uses the longer postDanmaku overload, the one that also takes the reply ids.
        return apiService.postDanmaku(token, HashUtils.sha256(secret),
                ts, contentId, timeline, content, replyDanmakuId, replyUid);
    }

    /**
     * isLike is signed under the key like, giving the order contentId, danmakuId, like, token, ts.
     */
    public Observable<Wrapper<String>> likeDanmaku(String token, long ts, long contentId, long danmakuId, int isLike) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);
        tree.put("contentId", contentId);
        tree.put("danmakuId", danmakuId);
        tree.put("like", isLike);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.likeDanmaku(token, HashUtils.sha256(secret),
                ts, contentId, danmakuId, isLike);
    }

    /**
     * The content id is signed under id and the flag under unlike, giving the order id, token, ts,
     * unlike.
     */
    public Observable<Wrapper<String>> postContentLike(String token, long ts, long contentId, int unlike) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);
        tree.put("id", contentId);
        tree.put("unlike", unlike);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.postContentLike(token, HashUtils.sha256(secret),
                ts, contentId, unlike);
    }

    /**
     * chargeDes is signed under content and chargeId under tagIds; sorted order is content,
     * contentId, tagIds, token, ts.
     */
    public Observable<Wrapper<String>> postCharge(String token, long ts, long contentId,
                                         String chargeDes, String chargeId) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);
        tree.put("contentId", contentId);
        tree.put("content", chargeDes);
        tree.put("tagIds", chargeId);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.postCharge(token, HashUtils.sha256(secret),
                ts, contentId, chargeDes, chargeId);
    }

    /**
     * idt is signed under id and updateTime under tabId; keys sort as id, imei, tabId, token, ts,
     * because 'd' orders before 'm'.
     */
    public Observable<Wrapper<ContentDetail>> getContentDetail(String token, long ts,
                                                      long idt, long updateTime, String imei) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);
        tree.put("id", idt);
        tree.put("tabId", updateTime);
        tree.put("imei", imei);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.getContentDetail(token, HashUtils.sha256(secret),
                ts, idt, updateTime, imei);
    }

    /**
     * Unsigned; only the id string is forwarded.
     */
    public Observable<Wrapper<GraphicDetail>> getGraphicDetail(String id) {
        return apiService.getGraphicDetail(id);

    }

    /**
     * Unsigned; forwards the version string to get an integer wrapped in Wrapper.
     */
    public Observable<Wrapper<Integer>> getGraphicShowType(String version) {
        return apiService.getGraphicShowType(version);
    }

    /**
     * Paged lists here and in the next four methods sign the same three keys, page, token, ts, and
     * differ only in the delegate method they call.
     */
    public Observable<Wrapper<List<Content>>> getPersonalContentLikes(String token, long ts, int page) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);
        tree.put("page", page);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.getPersonalContentLikes(token, HashUtils.sha256(secret), ts, page);
    }


    public Observable<Wrapper<List<Content>>> getPersonalContent(String token, long ts, int page) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);
        tree.put("page", page);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.getPersonalContent(token, HashUtils.sha256(secret), ts, page);
    }


    /**
     * The request is built the same way, but the delegate method called is
     * getPersonalFocusMyfocus.
     */
    public Observable<Wrapper<List<Author>>> getPersonalFocusList(String token, long ts, int page) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);
        tree.put("page", page);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.getPersonalFocusMyfocus(token, HashUtils.sha256(secret), ts, page);
    }


    public Observable<Wrapper<List<MyComment>>> getPersonalComment(String token, long ts, int page) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);
        tree.put("page", page);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.getPersonalComment(token, HashUtils.sha256(secret), ts, page);
    }


    public Observable<Wrapper<List<Content>>> getPersonalReadHistory(String token, long ts, int page) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);
        tree.put("page", page);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.getPersonalContentReadHistory(token, HashUtils.sha256(secret), ts, page);
    }

    /**
     * The content id is signed under id; sorted order is id, token, ts.
     */
    public Observable<Wrapper<List<Content>>> getRandomRecommend(String token, long ts, long contentId) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);
        tree.put("id", contentId);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.getRandomRecommend(token, HashUtils.sha256(secret), ts, contentId);
    }

    public Observable<Wrapper<CodeToken>> loginWithCode(String phone, long ts, String code) {
        // Strips spaces first so that the signed phone and the sent phone agree; keys sort as
        // code, phone, ts.
        phone = PhoneTextWatcher.removeSpaces(phone);
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("phone", phone);
        tree.put("ts", ts);
        tree.put("code", code);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.doLoginCheckMs(phone, HashUtils.sha256(secret), ts, code);
    }

    /**
     * Signed with opToken instead of token; the first string is signed under name and the second
     * under password, giving name, opToken, password, ts.
     */
    public Observable<Wrapper<User>> registerUser(String opToken, long ts, String password, String password2) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("opToken", opToken);
        tree.put("ts", ts);
        tree.put("name", password);
        tree.put("password", password2);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.doLoginRegiser(opToken, HashUtils.sha256(secret), ts, password, password2);
    }

    /**
     * Signs the new password under newPassword along with opToken and ts.
     */
    public Observable<Wrapper<String>> updatePassword(String opToken, long ts, String password) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("opToken", opToken);
        tree.put("ts", ts);
        tree.put("newPassword", password);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.doUpdatePassword(opToken, HashUtils.sha256(secret), ts, password);
    }

    public Observable<Wrapper<User>> loginWithPassword(String phone, long ts, String password) {
        // The phone has spaces removed before anything else; the trimmed copy is what goes into
        // the signature.
        phone = PhoneTextWatcher.removeSpaces(phone);
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("phone", phone.trim());
        tree.put("ts", ts);
        tree.put("password", password);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.doLoginWithPassword(phone, HashUtils.sha256(secret), ts, password);
    }

    /**
     * Needs no access token: only ts and the value under refreshToken are signed, in that order.
     */
    public Observable<Wrapper<User>> refreshToken(long ts, String newToken) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("ts", ts);
        tree.put("refreshToken", newToken);

        String secret = HashUtils.concatMapValues(tree);
        return apiService.getRefreshToken(HashUtils.sha256(secret), ts, newToken);
    }

    /**
     * The delete and add id strings are signed as given under delIds and newIds, so their format
     * must match what is sent.
     */
    public Observable<Wrapper<String>> updateTags(String token, long time, String del, String add) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", time);
        tree.put("delIds", del);
        tree.put("newIds", add);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.doTagUpdate(token, HashUtils.sha256(secret), time, del, add);
    }

    /**
     * tabId is signed under page; keys sort as page, token, ts.
     */
    public Observable<Wrapper<List<TagRecommend>>> getRecommendTags(String token, long ts, int tabId) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);
        tree.put("page", tabId);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.getRecommendTags(token, HashUtils.sha256(secret), ts, tabId);
    }

    /**
     * Builds the same signed set as getRecommendTags, with tabId under page, but calls getMyTags.
     */
    public Observable<Wrapper<List<Tag>>> getMyTags(String token, long ts, int tabId) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);
        tree.put("page", tabId);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.getMyTags(token, HashUtils.sha256(secret), ts, tabId);
    }

    /**
     * type is signed under gender, description under name and img under birthDate; the multipart
     * file is sent but not signed.
     */
    public Observable<Wrapper<String>> editPersonalProfile(String token, long ts, int type, String description,
                                                  String img, MultipartBody.Part file) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);
        tree.put("gender", type);
        tree.put("name", description);
        tree.put("birthDate", img);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.doPersonalProfileEdit(token, HashUtils.sha256(secret),
                ts, type, description, img, file);
    }

    /**
     * The device fields are stored in the tree and read back with casts when the call is made, so
     * each SystemInfoUtil value is computed once and the hashed value is the one that is sent.
     */
    public Observable<Wrapper<List<Content>>> getRecommendContents(Context context, String token, long ts,
                                                          String pushId) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);
        tree.put("imei", pushId);
        // Each lookup is cast back to String below, so a SystemInfoUtil result that is not a
        // String would throw ClassCastException at the call.
        tree.put("network", SystemInfoUtil.getNetworkType(context));
        tree.put("operator", SystemInfoUtil.getMccMnc(context));
        tree.put("osType", "android");
        tree.put("version", SystemInfoUtil.getDisplayVersion());
        tree.put("appVersion", "1.0.1");
        tree.put("devName", Build.DEVICE);
        tree.put("brand", Build.BRAND);
        tree.put("ip", SystemInfoUtil.getIpAddress());
        tree.put("location", "");

        // Twelve keys sort as appVersion, brand, devName, imei, ip, location, network, operator,
        // osType, token, ts, version.
        String secret = HashUtils.concatMapValues(tree);

        return apiService.getRecommend(token, HashUtils.sha256(secret), ts, pushId,
                (String) tree.get("network"),
                (String) tree.get("operator"),
                (String) tree.get("osType"),
                (String) tree.get("version"),
                (String) tree.get("appVersion"),
                (String) tree.get("devName"),
                (String) tree.get("brand"),
                (String) tree.get("ip"),
                (String) tree.get("location"));
    }

    /**
     * The same as getRecommendContents with one more signed field, times, which sorts between
     * osType and token.
     */
    public Observable<Wrapper<List<Content>>> getRecommendContentsPlus(Context context, String token, long ts,
                                                              String pushId, int times) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);
        tree.put("imei", pushId);
        tree.put("network", SystemInfoUtil.getNetworkType(context));
        tree.put("operator", SystemInfoUtil.getMccMnc(context));
        tree.put("osType", "android");
        tree.put("version", SystemInfoUtil.getDisplayVersion());
        tree.put("appVersion", "1.0.1");
        tree.put("devName", Build.DEVICE);
        tree.put("brand", Build.BRAND);
        tree.put("ip", SystemInfoUtil.getIpAddress());
        tree.put("location", "");
        // times is stored boxed as an Integer and is passed to the delegate as the original int,
        // not read back from the tree.
        tree.put("times", times);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.getRecommendPlus(token, HashUtils.sha256(secret), ts, pushId,
                (String) tree.get("network"),
                (String) tree.get("operator"),
                (String) tree.get("osType"),
                (String) tree.get("version"),
                (String) tree.get("appVersion"),
                (String) tree.get("devName"),
                (String) tree.get("brand"),
                (String) tree.get("ip"),
                (String) tree.get("location"),
                times);
    }

    /**
     * The size is signed under pagesize, which sorts right after page because page is its prefix:
     * page, pagesize, token, ts.
     */
    public Observable<Wrapper<List<Content>>> getPersonalSubscribe(String token, long ts, int page, int size) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);
        tree.put("page", page);
        tree.put("pagesize", size);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.getPersonalSubscribe(token, HashUtils.sha256(secret), ts, page, size);
    }

    /**
     * Signs only token and ts.
     */
    public Observable<Wrapper<List<Author>>> getRecommendAuthors(String token, long ts) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.getRecommendAuthors(token, HashUtils.sha256(secret), ts);
    }

    /**
     * Signs only token and ts.
     */
    public Observable<Wrapper<List<Tag>>> getGuideRecommendTags(String token, long ts) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.getGuideRecommendTags(token, HashUtils.sha256(secret), ts);
    }

    /**
     * The same signed token and ts pair, used for the check-in read.
     */
    public Observable<Wrapper<CheckIn>> getCheckIn(String token, long ts) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.getCheckIn(token, HashUtils.sha256(secret), ts);
    }

    /**
     * The same signed pair as getCheckIn, passed to postCheckIn instead.
     */
    public Observable<Wrapper<String>> postCheckIn(String token, long ts) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.postCheckIn(token, HashUtils.sha256(secret), ts);
    }

    /**
     * The search key is signed under keyWord, giving the order keyWord, token, ts.
     */
    public Observable<Wrapper<List<Tag>>> getTagsForKey(String token, long ts, String key) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);
        tree.put("keyWord", key);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.getTagsForKey(token, HashUtils.sha256(secret), ts, key);
    }

    /**
     * Only token, ts, type, title and tags are signed, with chargePrice under type and des under
     * tags; pics, sizes and all multipart parts are sent unsigned.
     */
    public Observable<Wrapper<String>> publishContent(String token, long ts, int chargePrice, String title,
                                             String des, List<String> pics, List<Integer> sizes, MultipartBody.Part audio,
                                             List<MultipartBody.Part> images, List<MultipartBody.Part> descs) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);
        tree.put("type", chargePrice);
        tree.put("title", title);
        tree.put("tags", des);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.doPublish(token, HashUtils.sha256(secret), ts, chargePrice, title, des,
                pics, sizes, audio, images, descs);
    }

    /**
     * Takes no token or timestamp: identity comes from app-wide singletons, and nothing is signed
     * here.
     */
    public Observable<Wrapper<String>> saveGuide(int gender, String description, String img) {

        // The token, stored user id and device IMEI are read at call time, so the user must
        // already be logged in when this runs.
        return apiService.saveGuide(UserManager.getInstance().getToken(), AppPrefs.getInstance().getUserId(),
                DeviceUtils.getImei(ACGApplication.getContext()), gender, description, img);

    }


    /**
     * Signs token and ts to ask whether a guide exists for the user.
     */
    public Observable<Wrapper<HasGuide>> hasUserGuide(String token, long ts) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.hasUserGuide(token, HashUtils.sha256(secret), ts);
    }

    /**
     * Unsigned request with no arguments.
     */
    public Observable<Wrapper<Version>> getVersionInfo() {
        return apiService.getVersionInfo();
    }

    /**
     * Unsigned; ts is passed first, and the token comes from UserManager instead of a parameter.
     */
    public Observable<Wrapper<ShareData>> getShareData(long ts) {
        return apiService.getShareData(ts, UserManager.getInstance().getToken());
    }

    /**
     * content is signed under suggest and wechat under contact; sorted order is contact, suggest,
     * token, ts, type.
     */
    public Observable<Wrapper<String>> postFeedback(String token, long ts, String type, String content, String wechat) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", ts);
        tree.put("type", type);
        tree.put("suggest", content);
        tree.put("contact", wechat);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.postFeedBack(token, HashUtils.sha256(secret), ts, type, content, wechat);
    }

    /**
     * Forwards the event fields and the token unsigned, in parameter order.
     */
    public Observable<Wrapper<String>> postStatistics(int event, int id, String time, String eParams, String token) {
        return apiService.postStatistics(event, id, time, eParams, token);
    }

    /**
     * Signed without a timestamp, so only name and token feed the hash; the digest is passed
     * first, then name and token.
     */
    public Observable<Wrapper<String>> updateName(String name, String token) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("name", name);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.updateName(HashUtils.sha256(secret), name, token);
    }

    /**
     * Unsigned; all five values are forwarded unchanged.
     */
    public Observable<Wrapper<String>> statisticsWeb(long id, String serialNumber, String platform, String event, long timeStamp) {
        return apiService.statisticsWeb(id, serialNumber, platform, event, timeStamp);
    }

    /**
     * Signs only the timestamp.
     */
    public Observable<Wrapper<List<Banner>>> postBannerList(long time) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("ts", time);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.postBannerList(HashUtils.sha256(secret), time);
    }

    public Observable<Wrapper<List<Author>>> postHotAuthorList(long time, String token) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("ts", time);
        // An empty or null token is left out of the signed set, so anonymous calls hash ts alone,
        // while the delegate still receives the token argument as passed.
        if (!TextUtils.isEmpty(token))
            tree.put("token", token);

        String secret = HashUtils.concatMapValues(tree);
        return apiService.postHotAuthorList(HashUtils.sha256(secret), time, token);
    }

    /**
     * Unsigned request with no arguments.
     */
    public Observable<Wrapper<AuthorRecommendData>> getHotAuthorList() {
        return apiService.getHotAuthorList();
    }

    /**
     * Signs only the timestamp.
     */
    public Observable<Wrapper<List<Tag>>> postHotTagList(long time) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("ts", time);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.postHotTagList(HashUtils.sha256(secret), time);
    }

    public Observable<Wrapper<List<Author>>> postGuessLike(long time, String token) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("ts", time);
        // As in postHotAuthorList, the token is signed only when it is non-empty.
        if (!TextUtils.isEmpty(token))
            tree.put("token", token);

        String secret = HashUtils.concatMapValues(tree);
        return apiService.postGuessLike(HashUtils.sha256(secret), time, token);
    }

    /**
     * No timestamp is signed or sent. danmakuId is signed under content, danmuUid under danmakuId
     * and inspectId under toUid; toUid sorts before token because 'U' orders before 'k'.
     */
    public Observable<Wrapper<String>> danmuInform(String token, long contentId, String danmakuId, long danmuUid, long inspectId) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("contentId", contentId);
        tree.put("content", danmakuId);
        tree.put("danmakuId", danmuUid);
        tree.put("toUid", inspectId);

        String secret = HashUtils.concatMapValues(tree);
        return apiService.danmuInform(token, HashUtils.sha256(secret), contentId, danmakuId, danmuUid, inspectId);
    }

    /**
     * Unsigned; the login type and code are forwarded as given.
     */
    public Observable<Wrapper<User>> thirdLogin(String type, String code) {
        return apiService.thirdLogin(type, code);
    }

    /**
     * Unsigned, and unlike loginWithCode, the phone is not stripped of spaces here.
     */
    public Observable<Wrapper<User>> codeLogin(String phone, String code) {
        return apiService.codeLogin(phone, code);
    }

    /**
     * lastTagId is signed under type; keys sort as contentId, token, ts, type, while the delegate
     * receives contentId before timeStamp.
     */
    public Observable<Wrapper<List<ContentRecommend>>> getContentRecommend(String token, long contentId, long timeStamp, int lastTagId) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("ts", timeStamp);
        tree.put("contentId", contentId);
        tree.put("type", lastTagId);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.getContentRecommend(token, HashUtils.sha256(secret), contentId, timeStamp, lastTagId);
    }

    /**
     * Unsigned request with no arguments.
     */
    public Observable<Wrapper<List<ContentRecommend>>> getShortVideo() {
        return apiService.getShortVideo();
    }

    /**
     * No timestamp is signed; receiverMsg is signed under isReceivable, giving the order imei,
     * isReceivable, pushId, token.
     */
    public Observable<Wrapper<String>> postPushInfo(String imei, String pushId, String token, int receiverMsg) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("imei", imei);
        tree.put("pushId", pushId);
        tree.put("token", token);
        tree.put("isReceivable", receiverMsg);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.postPushInfo(HashUtils.sha256(secret), imei, pushId, token, receiverMsg);
    }

    /**
     * viewMsg is signed under isPrompt; with no timestamp the hash covers just isPrompt and token.
     */
    public Observable<Wrapper<UserMessage>> getMessageInfo(String token, int viewMsg) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("isPrompt", viewMsg);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.getMessageInfo(HashUtils.sha256(secret), token, viewMsg);
    }

    /**
     * Keys sort as contentId, eventType, synGoldNum, token; the delegate gets id, delete and event
     * in parameter order, not in key order.
     */
    public Observable<Wrapper<Gold>> getGoldReport(String token, long id, int delete, int event) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", token);
        tree.put("eventType", event);
        tree.put("contentId", id);
        tree.put("synGoldNum", delete);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.getGoldReport(HashUtils.sha256(secret), token, id, delete, event);
    }

    /**
     * Unsigned request with no arguments.
     */
    public Observable<Wrapper<List<GoldConfig>>> getGoldConfig() {
        return apiService.getGoldConfig();
    }

    /**
     * The type argument is signed under token, next to lastUpdateTimestamp, which sorts first.
     */
    public Observable<Wrapper<SplashScreen>> getSplashScreens(String type, long timeStamp) {
        TreeMap<String, Object> tree = new TreeMap<>();
        tree.put("token", type);
        tree.put("lastUpdateTimestamp", timeStamp);

        String secret = HashUtils.concatMapValues(tree);

        return apiService.getSplashScreens(HashUtils.sha256(secret), type, timeStamp);
    }

    //添加视频历史记录
    public Observable<Wrapper<String>> addVideoHistory(String token) {
        // Unsigned; only the token is forwarded.
        return apiService.addVideoHistory(token);
    }

    /**
     * Unsigned; the three values are forwarded as given.
     */
    public Observable<Wrapper<String>> updateTag(String ids, int tagIds, int id) {
        return apiService.updateTag(ids, tagIds, id);
    }

    /**
     * Unsigned; the time string is forwarded unchanged.
     */
    public Observable<Wrapper<InviteGold>> addInviteLog(String time) {
        return apiService.addInviteLog(time);
    }

    // 记录下载事件
    public Observable<Wrapper<String>> postDownloadEvent(String token, long id, String time) {
        // Unsigned; token, id and time are forwarded as given.
        return apiService.postDownloadEvent(token, id, time);
    }

    // 新用户增加金币
    public Observable<Wrapper<NewUserAddGold>> newUserAddGold(String token) {
        // Unsigned; only the token is sent.
        return apiService.newUserAddGold(token);
    }

    /**
     * Unsigned; only the token is sent.
     */
    public Observable<Wrapper<List<ContentRecommend>>> getTodayFindList(String token) {
        return apiService.getTodayFindList(token);
    }


    /**
     * Takes no token, so nothing identifies the user in this call's arguments.
     */
    public Observable<Wrapper<VideoRedEnvelope>> newUserGetRedEnvelope() {
        return apiService.newUserGetRedEnvelope();
    }

    /**
     * Unsigned; only the token is forwarded.
     */
    public Observable<Wrapper<VideoRedEnvelope>> videoGetRedEnvelope(String token) {
        return apiService.videoGetRedEnvelope(token);
    }

    /**
     * The amount is a double and is passed unchanged, so no rounding happens here.
     */
    public Observable<Wrapper<String>> openRedEnvelope(String token, int redEnvelopeId, long videoId, double money) {
        return apiService.openRedEnvelope(token, redEnvelopeId, videoId, money);
    }

    /**
     * Unsigned; forwards the list id.
     */
    public Observable<Wrapper<List<ContentRecommend>>> getVideoList(int id) {
        return apiService.getVideoList(id);
    }

    // The RequestManager path (ACGResponse). These are not signed here: ParamSignInterceptor signs
    // every request.
    public Single<ACGResponse> getTagDetail(String token, long tagId) {
        // Returns a Single of the raw ACGResponse, so callers must read the result and its status
        // from ACGResponse themselves.
        return apiService.getTagDetail(token, tagId);
    }

    /**
     * Forwards the tag name, sort type and page unchanged.
     */
    public Single<ACGResponse> getTagContents(String token, String tagName, int sortType, int page) {
        return apiService.getTagContents(token, tagName, sortType, page);
    }

    /**
     * Forwards the token and album id as a Single request.
     */
    public Single<ACGResponse> getAlbumDetail(String token, long albumId) {
        return apiService.getAlbumDetail(token, albumId);
    }

    /**
     * Forwards the album id and page unchanged.
     */
    public Single<ACGResponse> getAlbumContentList(String token, long albumId, int page) {
        return apiService.getAlbumContentList(token, albumId, page);
    }

    /**
     * page, size and type are forwarded unchecked, so the caller supplies valid values.
     */
    public Single<ACGResponse> getRankList(String token, int page, int size, int type) {
        return apiService.getRankList(token, page, size, type);
    }

    /**
     * Forwards the author id and page unchanged.
     */
    public Single<ACGResponse> getAuthorContentList(String token, long authorId, int page) {
        return apiService.getAuthorContentList(token, authorId, page);
    }

    /**
     * Forwards the token and page as a Single request.
     */
    public Single<ACGResponse> getLikeContents(String token, int page) {
        return apiService.getLikeContents(token, page);
    }

    /**
     * Forwards only the token, as the last of the Single-based requests.
     */
    public Single<ACGResponse> getUserInfo(String token) {
        return apiService.getUserInfo(token);
    }

}
