/*
 * Turns app events into flat String-to-String maps and hands each one to IdentityProvider under a
 * fixed event name. Every public method is static and follows the same order: build a fresh
 * HashMap, call addCommonParams to put the user id under uid (all but
 * reportNewUserLaunchWindowClick do this), copy the caller's event model or plain arguments into
 * named keys, then send. Callers pass either an event model or plain values. The two red-bag
 * methods also pass the same map to MobclickAgent. No fields are kept, so each report is
 * independent of the others.
 */
package com.renrono.acg.video.stats;

import com.renrono.acg.video.ACGApplication;
import com.renrono.acg.video.bean.ContentRecommend;
import com.renrono.acg.video.event.model.ChannelInfo;
import com.renrono.acg.video.event.model.ContentClickInfo;
import com.renrono.acg.video.event.model.ContentDetailInfo;
import com.renrono.acg.video.event.model.ContentExposureInfo;
import com.renrono.acg.video.event.model.ContentPlayInfo;
import com.renrono.acg.video.event.model.ContentRefreshEvent;
import com.renrono.acg.video.event.model.ContentStatsInfo;
import com.renrono.acg.video.event.model.ExposureBatchInfo;
import com.renrono.acg.video.event.model.ExposureInfo;
import com.renrono.acg.video.event.model.FollowInfo;
import com.renrono.acg.video.event.model.KeyValueInfo;
import com.renrono.acg.video.event.model.PlaybackInfo;
import com.renrono.acg.video.event.model.PlayProgressInfo;
import com.renrono.acg.video.event.model.PlaylistInfo;
import com.renrono.acg.video.event.model.RefreshInfo;
import com.renrono.acg.video.event.model.SearchHistoryInfo;
import com.renrono.acg.video.event.model.SearchWordInfo;
import com.renrono.acg.video.event.model.ShareInfo;
import com.renrono.acg.video.event.model.StayInfo;
import com.renrono.acg.video.event.model.TagInfo;
import com.renrono.acg.video.event.model.TitleInfo;
import com.renrono.acg.video.event.model.UidInfo;
import com.renrono.acg.video.event.model.UserGuideStats;
import com.renrono.acg.video.event.model.VideoDetailInfo;
import com.renrono.acg.video.event.model.VideoErrorInfo;
import com.renrono.acg.video.event.model.VideoPlayEvent;
import com.renrono.acg.video.event.model.range.DetailedEventInfo;
import com.renrono.acg.video.event.model.range.PlayRangeInfo;
import com.renrono.acg.video.event.model.range.SpanInfo;
import com.renrono.acg.video.util.AppPrefs;
import com.meizu.statsapp.v3.IdentityProvider;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class StatsReporter {
    /**
     * There are no fields to set, and every report method is static, so callers never need an
     * instance.
     */
    public StatsReporter() {
    }

    /**
     * Works from a ContentRecommend rather than an event model. content is read without a null
     * check, so it must be non-null. moduleName is sent as page_name, while module is always the
     * same constant.
     */
    public static void reportContentExposure(ContentRecommend content, String moduleName) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);
        // Appending "" turns a number into its decimal text and a null field into the text "null";
        // for example, contentId 42 becomes "42".
        params.put("content_id", content.contentId + "");
        params.put("content_title", content.title + "");
        params.put("content_type", content.type + "");
        // A null author is sent as an empty author id and name.
        params.put("author_id", content.author != null ? content.author.uid + "" : "");
        // The name is put without + "", so an author that is present but has a null name leaves a
        // null value in the map.
        params.put("author_name", content.author != null ? content.author.name : "");
        params.put("page_name", moduleName + "");
        params.put("module", "module_page_find_content_list");

        // Exposure, like, danmaku, share, feedback, launch and channel-click events go through
        // onEventRealtime(...), while most other events use onEvent(...); keep each event on the
        // same call when editing so its delivery path does not change.
        IdentityProvider.getInstance().onEventRealtime("content_exposure", null, params);
    }

    /**
     * Uses the same content_exposure name as reportContentExposure, but reads from a
     * ContentExposureInfo and adds channel, position, request and algorithm-version keys; event
     * must be non-null.
     */
    public static void reportChannelContentExposure(ContentExposureInfo event) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);
        params.put("content_id", event.contentId + "");
        params.put("content_title", event.title + "");
        params.put("content_type", event.contentType + "");
        params.put("channel_id", event.channelId + "");
        params.put("channel_name", event.channelName + "");
        params.put("pos", event.position + "");
        params.put("author_id", event.authorId + "");
        // Put without + "", so a null authorName stays null in the map instead of becoming "null".
        // Every other key here always holds a string.
        params.put("author_name", event.authorName);

        params.put("request_id", event.requestId + "");
        params.put("algoVersion", event.algoVersion + "");
        params.put("page_name", event.pageName + "");

        IdentityProvider.getInstance().onEventRealtime("content_exposure", null, params);
    }

    /**
     * Also sent as content_exposure, but it carries only uid and content_title, so this record has
     * no content_id key; a null title is put as null.
     */
    public static void reportExposureTitle(String title) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);
        params.put("content_title", title);

        IdentityProvider.getInstance().onEventRealtime("content_exposure", null, params);
    }

    /**
     * Sent realtime as content_click with the channel, request and page keys of the exposure
     * reports plus duration and playtime. Every value passes through + "", so none is null.
     */
    public static void reportContentClick(VideoDetailInfo event) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);
        params.put("content_id", event.contentId + "");
        params.put("content_title", event.title + "");
        params.put("content_type", event.contentType + "");
        params.put("channel_id", event.status + "");
        params.put("channel_name", event.authorName + "");
        params.put("pos", event.channelId + "");
        params.put("author_id", event.duration + "");

        params.put("request_id", event.url + "");
        params.put("algoVersion", event.coverUrl + "");
        params.put("page_name", event.pageName + "");
        params.put("duration", event.startTime + "");
        params.put("playtime", event.endTime + "");
        IdentityProvider.getInstance().onEventRealtime("content_click", null, params);
    }

    /**
     * Goes through the onEvent path. tag_name, author_name, content_title and page_name are put
     * without + "", so nulls in those four fields stay null.
     */
    public static void reportAllTagClick(StayInfo event) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);

        params.put("tag_id", event.contentType + "");
        params.put("tag_name", event.title);
        params.put("author_id", event.duration + "");
        params.put("author_name", event.channelName);
        params.put("content_id", event.position + "");
        params.put("content_title", event.pageName);
        params.put("content_type", event.status + "");
        params.put("page_name", event.moduleName);

        IdentityProvider.getInstance().onEvent("click_all_tag", null, params);
    }

    /**
     * Every key goes through + "", so a search event always carries seven non-null strings besides
     * uid.
     */
    public static void reportSearch(ContentDetailInfo event) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);

        params.put("search_id", event.title + "");
        params.put("type", event.authorName + "");
        params.put("keyword", event.contentType + "");
        params.put("request_id", event.channelName + "");
        params.put("algoVersion", event.pageName + "");
        params.put("page_name", event.tagName + "");
        params.put("source_page", event.moduleName + "");

        IdentityProvider.getInstance().onEvent("search", null, params);
    }

    /**
     * Reads ContentPlayInfo as Analytics.reportActivityFollow fills it: author uid in contentId,
     * author name in title, content id in contentType and page name in authorName.
     */
    public static void reportAuthorClick(ContentPlayInfo event) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);
        params.put("author_id", event.contentId + "");
        params.put("author_name", event.title + "");
        params.put("content_id", event.contentType + "");
        params.put("page_name", event.authorName + "");

        IdentityProvider.getInstance().onEvent("author_click", null, params);
    }

    /**
     * The banner id is read from minValue and the author id from maxValue, so a caller must fill
     * the SpanInfo's two bounds with those ids in that order.
     */
    public static void reportActivityFollow(SpanInfo event) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);
        params.put("banner_id", event.minValue + "");
        params.put("author_id", event.maxValue + "");

        IdentityProvider.getInstance().onEvent("click_activity_follow", null, params);
    }

    /**
     * All five keys pass through + "", so a missing field shows up as "null" rather than as an
     * absent key.
     */
    public static void reportAuthorFocus(TagInfo event) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);

        params.put("author_id", event.contentId + "");
        params.put("author_name", event.title + "");
        params.put("type", event.contentType + "");
        params.put("content_id", event.authorId + "");
        params.put("page_name", event.authorName + "");

        IdentityProvider.getInstance().onEvent("author_focus", null, params);
    }

    /**
     * Packs eleven keys from one ExposureInfo, each through + "". Rate and duration go out as text
     * like every other value, because the map holds only strings.
     */
    public static void reportBrowseProgress(ExposureInfo event) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);

        params.put("channel_id", event.contentType + "");
        params.put("content_id", event.contentId + "");
        params.put("content_title", event.title + "");
        params.put("content_type", event.authorId + "");
        params.put("rate", event.channelId + "");
        params.put("duration", event.position + "");
        params.put("request_id", event.authorName + "");
        params.put("algoVersion", event.pageName + "");
        params.put("author_id", event.duration + "");
        params.put("page_name", event.moduleName + "");
        params.put("source_page", event.source + "");

        IdentityProvider.getInstance().onEvent("browse_progress", null, params);
    }

    /**
     * Sent realtime as content_like. Only request_id is put without + "", so it alone among these
     * keys can be null.
     */
    public static void reportContentLike(PlaylistInfo event) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);

        params.put("content_id", event.contentId + "");
        params.put("content_title", event.title + "");
        params.put("content_type", event.contentType + "");
        params.put("author_id", event.authorId + "");
        params.put("type", event.status + "");
        params.put("request_id", event.authorName);
        params.put("algoVersion", event.channelName + "");
        params.put("source_page", event.pageName + "");
        params.put("page_name", event.moduleName + "");

        IdentityProvider.getInstance().onEventRealtime("content_like", null, params);
    }

    /**
     * Sent realtime with nine keys besides uid, and + "" makes every one of them non-null.
     */
    public static void reportContentDanmaku(ContentClickInfo event) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);

        params.put("content_id", event.contentId + "");
        params.put("content_title", event.title + "");
        params.put("content_type", event.contentType + "");
        params.put("author_id", event.authorId + "");
        params.put("text", event.authorName + "");
        params.put("request_id", event.channelName + "");
        params.put("algoVersion", event.pageName + "");
        params.put("source_page", event.moduleName + "");
        params.put("page_name", event.source + "");

        IdentityProvider.getInstance().onEventRealtime("content_danmku", null, params);
    }

    /**
     * Sent realtime as content_share. share_to is the one key put without + "", so it may be null,
     * while status is the event's status as text.
     */
    public static void reportContentShare(FollowInfo event) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);

        params.put("content_id", event.contentId + "");
        params.put("content_title", event.title + "");
        params.put("content_type", event.contentType + "");
        params.put("author_id", event.authorId + "");

        params.put("share_to", event.authorName);
        params.put("status", event.status + "");
        params.put("request_id", event.tagName + "");
        params.put("algoVersion", event.pageName + "");
        params.put("source_page", event.moduleName + "");
        params.put("page_name", event.source + "");

        IdentityProvider.getInstance().onEventRealtime("content_share", null, params);
    }

    /**
     * Sent realtime as content_feedback with nine keys besides uid, each through + "", so none is
     * null.
     */
    public static void reportContentFeedback(ContentStatsInfo event) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);

        params.put("content_id", event.contentId + "");
        params.put("content_title", event.title + "");
        params.put("content_type", event.contentType + "");
        params.put("author_id", event.authorId + "");

        params.put("text", event.authorName + "");
        params.put("request_id", event.channelName + "");
        params.put("algoVersion", event.pageName + "");
        params.put("page_name", event.moduleName + "");
        params.put("source_page", event.source + "");
        IdentityProvider.getInstance().onEventRealtime("content_feedback", null, params);
    }

    /**
     * Goes through onEvent. complete is the event's value as text; for a boolean, true becomes
     * "true".
     */
    public static void reportVideoPlay(VideoPlayEvent event) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);
        params.put("channel_id", event.channelId + "");

        params.put("content_id", event.contentId + "");
        params.put("content_title", event.contentTitle + "");
        params.put("author_id", event.authorId + "");

        params.put("rate", event.rate + "");
        params.put("duration", event.duration + "");
        params.put("count", event.count + "");
        params.put("request_id", event.requestId + "");
        params.put("algoVersion", event.algoVersion + "");
        params.put("page_name", event.pageName + "");
        params.put("source_page", event.sourcePage + "");
        params.put("complete", event.complete + "");
        IdentityProvider.getInstance().onEvent("video_play", null, params);
    }

    /**
     * Sent under the name app_stay_time with three time keys besides uid, and no content, page or
     * channel keys.
     */
    public static void reportPlayProgress(PlayProgressInfo event) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);
        params.put("duration", event.startTime + "");
        params.put("start_time", event.duration + "");
        params.put("end_time", event.playPosition + "");

        IdentityProvider.getInstance().onEvent("app_stay_time", null, params);
    }

    /**
     * Eight keys are sent. algoVersion takes netType without + "", so it may be null, while the
     * other seven are always strings.
     */
    public static void reportPageStayTime(PlaybackInfo event) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);

        params.put("duration", event.startTime + "");
        params.put("start_time", event.endTime + "");
        params.put("end_time", event.duration + "");
        params.put("page_name", event.url + "");
        params.put("source_page", event.title + "");
        params.put("content_id", event.position + "");
        params.put("channel_id", event.quality + "");
        params.put("algoVersion", event.netType);
        IdentityProvider.getInstance().onEvent("page_stay_time", null, params);
    }

    /**
     * register_app carries only uid and nickname. nickname is put as is, so a null uid field on
     * the event leaves it null.
     */
    public static void reportRegisterApp(UidInfo event) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);
        params.put("nickname", event.uid);

        IdentityProvider.getInstance().onEvent("register_app", null, params);
    }

    /**
     * type is put without + "", so a null pageName stays null; nickname and status go through + ""
     * and are never null.
     */
    public static void reportLoginStatus(ShareInfo event) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);

        params.put("nickname", event.shareTo + "");
        params.put("status", event.status + "");
        params.put("type", event.pageName);
        IdentityProvider.getInstance().onEvent("login_status", null, params);
    }

    /**
     * Uses the realtime path, like the other launch and click events listed at
     * reportContentExposure, with two keys besides uid, both made non-null by + "".
     */
    public static void reportLaunchApp(SearchWordInfo event) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);
        params.put("request_id", event.keyword + "");
        params.put("algoVersion", event.sourcePage + "");
        IdentityProvider.getInstance().onEventRealtime("launch_app", null, params);
    }

    /**
     * Sent realtime. pos is the channel's sortOrder as text; for example, 3 becomes "3".
     */
    public static void reportChannelClick(ChannelInfo event) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);

        params.put("channel_id", event.channelId + "");
        params.put("channel_name", event.channelName + "");
        params.put("pos", event.sortOrder + "");

        IdentityProvider.getInstance().onEventRealtime("channel_click", null, params);
    }

    /**
     * add_channel_ids goes through + "" but del_channel_ids does not, so only the deleted list can
     * be null. Each is sent as the single string the caller built.
     */
    public static void reportChannelManager(KeyValueInfo event) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);

        params.put("add_channel_ids", event.key + "");
        params.put("del_channel_ids", event.value);
        IdentityProvider.getInstance().onEvent("channel_manager", null, params);
    }

    /**
     * Of the eight keys, only the first three go through + "". The content id list, request id,
     * algorithm version, refresh type and page name are put as is and may be null.
     */
    public static void reportContentRefresh(ContentRefreshEvent event) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);

        params.put("channel_id", event.channelId + "");
        params.put("channel_name", event.channelName + "");
        params.put("refresh_id", event.refreshId + "");
        params.put("content_id_list", event.contentIdList);
        params.put("request_id", event.requestId);
        params.put("algoVersion", event.algoVersion);
        params.put("refresh_type", event.refreshType);
        params.put("page_name", event.pageName);

        IdentityProvider.getInstance().onEvent("content_refresh", null, params);
    }

    /**
     * time is read from the clock when this method runs, in milliseconds since the epoch, so it
     * marks when the error is reported. Title, message, URL and net type are put as is and may be
     * null.
     */
    public static void reportVideoError(VideoErrorInfo event) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);

        params.put("content_id", event.contentId + "");
        params.put("content_title", event.contentTitle);
        params.put("error_code", event.errorCode + "");
        params.put("error_msg", event.errorMsg);
        params.put("video_url", event.videoUrl);
        params.put("play_position", event.playPosition + "");
        params.put("duration", event.duration + "");
        params.put("time", System.currentTimeMillis() + "");
        params.put("net_type", event.netType);
        IdentityProvider.getInstance().onEvent("video_error", null, params);
    }

    /**
     * sex goes through + "", while tags and authors are put as the caller's strings, so those two
     * may be null.
     */
    public static void reportUserGuide(UserGuideStats event) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);

        params.put("sex", event.sex + "");
        params.put("tags", event.tags);
        params.put("authors", event.authors);
        IdentityProvider.getInstance().onEvent("user_guide", null, params);
    }

    /**
     * The time key holds the clock in milliseconds at the moment the report runs; message is the
     * title put as is.
     */
    public static void reportTokenLoss(TitleInfo event) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);

        params.put("time", System.currentTimeMillis() + "");
        params.put("message", event.title);
        IdentityProvider.getInstance().onEvent("token_loss", null, params);
    }

    /**
     * Reads the banner id from contentId, the channel value from title and the page name from url,
     * so callers fill the DetailedEventInfo that way.
     */
    public static void reportActivityShare(DetailedEventInfo event) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);
        params.put("banner_id", event.contentId + "");
        params.put("channel", event.title);
        params.put("page_name", event.url);
        IdentityProvider.getInstance().onEvent("click_activity_share", null, params);
    }

    /**
     * Reads the banner id from startTime and the author id from endTime, so callers store those
     * two ids there rather than times.
     */
    public static void reportActivityAuthorPage(PlayRangeInfo event) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);
        params.put("banner_id", event.startTime + "");
        params.put("author_id", event.endTime + "");
        IdentityProvider.getInstance().onEvent("click_activity_entry_author_page", null, params);
    }

    /**
     * Takes plain values instead of an event. The page and source names go in as is, and contentId
     * becomes decimal text; for example, 1001 becomes "1001".
     */
    public static void reportExposureAllPage(String pageName, String sourcePage, long contentId) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);
        params.put("page_name", pageName);
        params.put("source_page", sourcePage);
        params.put("content_id", contentId + "");
        IdentityProvider.getInstance().onEvent("exposure_all_page", null, params);
    }

    /**
     * The click_find_* reports below take plain arguments and send through onEvent: strings go in
     * as is, and numbers go in as decimal text.
     */
    public static void reportFindAllClick(String pageName) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);
        params.put("type", pageName);
        IdentityProvider.getInstance().onEvent("click_find_all", null, params);
    }

    public static void reportFindBannerClick(long bannerId, int pos) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);
        params.put("banner_id", bannerId + "");
        params.put("pos", pos + "");
        IdentityProvider.getInstance().onEvent("click_find_banner", null, params);
    }


    /**
     * tagId and pos become decimal text; a null tagName stays null, unlike in reportAddTagClick.
     */
    public static void reportFindTagClick(String tagName, int tagId, int pos) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);
        params.put("tag_name", tagName);
        params.put("tag_id", tagId + "");
        params.put("pos", pos + "");
        IdentityProvider.getInstance().onEvent("click_find_tag", null, params);
    }

    public static void reportFindFocusAuthorClick(String authorName, long authorId) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);
        params.put("author_name", authorName);
        params.put("author_id", authorId + "");
        IdentityProvider.getInstance().onEvent("click_find_focus_author", null, params);
    }

    public static void reportUserCenterClick(String pageName) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);
        params.put("page_name", pageName);
        IdentityProvider.getInstance().onEvent("click_user_center", null, params);
    }

    public static void reportSettingClick(String action) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);
        params.put("action", action);
        IdentityProvider.getInstance().onEvent("click_setting", null, params);
    }

    /**
     * Sends the bare event with uid as its only key.
     */
    public static void reportSignInClick() {
        HashMap<String, String> params = new HashMap<>();
        addCommonParams(params);
        IdentityProvider.getInstance().onEvent("click_sign_in", null, params);
    }

    /**
     * Puts the same fields into the same keys as reportAllTagClick, but from an ExposureBatchInfo
     * and under click_shield_all_tag. The same four string keys may stay null here too.
     */
    public static void reportShieldAllTagClick(ExposureBatchInfo event) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);

        params.put("tag_id", event.contentType + "");
        params.put("tag_name", event.title);
        params.put("author_id", event.duration + "");
        params.put("author_name", event.channelName);
        params.put("content_id", event.position + "");
        params.put("content_title", event.pageName);
        params.put("content_type", event.status + "");
        params.put("page_name", event.moduleName);

        IdentityProvider.getInstance().onEvent("click_shield_all_tag", null, params);
    }

    /**
     * author_name, content_title and action are put as is and may be null; the other three keys go
     * through + "".
     */
    public static void reportContentDetailClick(SearchHistoryInfo event) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);

        params.put("author_id", event.contentId + "");
        params.put("author_name", event.title);
        params.put("content_id", event.authorId + "");
        params.put("content_title", event.authorName);
        params.put("content_type", event.position + "");
        params.put("action", event.pageName);

        IdentityProvider.getInstance().onEvent("click_content_detail_page", null, params);
    }

    /**
     * Five keys from a RefreshInfo: author_id and content_id as text, and author_name,
     * content_title and action as is.
     */
    public static void reportVideoPlayClick(RefreshInfo event) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);

        params.put("author_id", event.contentId + "");
        params.put("author_name", event.title);
        params.put("content_id", event.duration + "");
        params.put("content_title", event.pageName);
        params.put("action", event.source);

        IdentityProvider.getInstance().onEvent("click_video_play", null, params);
    }

    public static void reportNewsClick(String pageName) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);
        params.put("type", pageName);
        IdentityProvider.getInstance().onEvent("click_news", null, params);
    }

    public static void reportPageLoginClick(String button) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);
        params.put("button", button);
        IdentityProvider.getInstance().onEvent("click_page_login", null, params);
    }

    public static void reportSlideVideoPage(int number) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);
        params.put("number", "" + number);
        IdentityProvider.getInstance().onEvent("slide_video_page", null, params);
    }

    /**
     * splash_type is whatever TrackHelper.cardTypeName returns for the code and name, and type
     * repeats the raw typeName. The "" + prefix turns a null from either one into "null".
     */
    public static void reportSplashExposure(int splashId, int typeCode, String typeName) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);
        params.put("splash_id", "" + splashId);
        params.put("splash_type", "" + TrackHelper.cardTypeName(typeCode, typeName));
        params.put("type", "" + typeName);
        IdentityProvider.getInstance().onEvent("exposure_splash_page", null, params);
    }

    /**
     * The card reports send ids as decimal text, and a null type as "null".
     */
    public static void reportCardExposure(long cardId, String type) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);

        params.put("card_id", "" + cardId);
        params.put("type", "" + type);
        IdentityProvider.getInstance().onEvent("card_exposure", null, params);
    }

    public static void reportCardClick(long cardId, long contentId, String type) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);

        params.put("card_id", "" + cardId);
        params.put("content_id", "" + contentId);
        params.put("type", "" + type);
        IdentityProvider.getInstance().onEvent("click_card", null, params);
    }

    /**
     * Every value goes through "" +, so a null tagName or pageName is sent as the text "null",
     * unlike reportFindTagClick, which leaves a null name null.
     */
    public static void reportAddTagClick(int tagId, String tagName, String pageName, int type) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);

        params.put("tag_id", "" + tagId);
        params.put("tag_name", "" + tagName);
        params.put("page_name", "" + pageName);
        params.put("type", "" + type);
        IdentityProvider.getInstance().onEvent("click_add_tag", null, params);
    }

    /**
     * Puts the current user id from AppPrefs under uid, and + "" turns a null id into "null". Each
     * report method that uses this calls it first, so any later put on uid, as in the red-bag
     * reports, replaces it.
     */
    private static void addCommonParams(Map<String, String> params) {
        params.put("uid", AppPrefs.getInstance().getUserId() + "");
    }


    /**
     * Sends network, operator, URL and two durations as video_play_problem_track. String arguments
     * go in as is, and the durations as decimal text.
     */
    public static void reportVideoPlayProblem(String network, String operator, String videoUrl,
                                              long durationOfRequestAndPlay, long durationOfEntryAndRequest,
                                              String extra) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);
        params.put("network", network);
        params.put("operator", operator);
        params.put("video_url", videoUrl);
        params.put("duration_of_request_and_play", durationOfRequestAndPlay + "");
        params.put("duration_of_entry_and_request", durationOfEntryAndRequest + "");
        IdentityProvider.getInstance().onEvent("video_play_problem_track", null, params);
    }

    /**
     * Does not call addCommonParams, so this event carries type but no uid key.
     */
    public static void reportNewUserLaunchWindowClick(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        IdentityProvider.getInstance().onEvent("click_new_user_7days_launch_window", null, params);
    }

    /**
     * 红包弹框曝光
     */
    public static void reportRedBagExposure(int type) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);
        // Writes uid again with String.valueOf over the value addCommonParams already put. For the
        // same id, both forms give the same text, including "null" for null.
        params.put("uid", String.valueOf(AppPrefs.getInstance().getUserId()));
        params.put("type", String.valueOf(type));
        IdentityProvider.getInstance().onEvent("exposure_red_bag", null, params);
        // The same map, uid included, goes to MobclickAgent under the same event name after the
        // IdentityProvider call, so both SDKs get identical keys.
        MobclickAgent.onEvent(ACGApplication.getContext(), "exposure_red_bag", params);
    }

    /**
     * 红包弹框点击
     */
    public static void reportRedBagClick(int type, long time) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);
        params.put("uid", String.valueOf(AppPrefs.getInstance().getUserId()));
        // Integer division drops the remainder, so a time of 2999 is sent as "2", and negative
        // values round toward zero.
        params.put("time", String.valueOf(time / 1000));
        params.put("type", String.valueOf(type));
        IdentityProvider.getInstance().onEvent("click_red_bag", null, params);
        // As with the exposure report, both SDKs receive this one map, including the already
        // divided time.
        MobclickAgent.onEvent(ACGApplication.getContext(), "click_red_bag", params);
    }
}
