/*
 * Static helpers that turn app actions into analytics events. Each builds a String-to-String map
 * keyed by EventKeys constants and hands it to MobclickAgent.onEvent with the application context
 * and a fixed event id. Numbers and some objects become text by concatenation with "", so a null
 * reference handled that way is sent as the text "null", while strings put in directly stay null.
 * Some helpers drop the event on a null object or an empty page name, and two of them also update
 * the last page and last source names held in TrackHelper. The class keeps no state of its own.
 */
package com.renrono.acg.video.event.tracking;

import android.text.TextUtils;

import com.renrono.acg.video.ACGApplication;
import com.renrono.acg.video.bean.Author;
import com.renrono.acg.video.bean.ContentDetail;
import com.renrono.acg.video.bean.ContentRecommend;
import com.renrono.acg.video.stats.TrackHelper;
import com.renrono.acg.video.event.model.ContentExposureInfo;
import com.renrono.acg.video.event.tracking.EventKeys.ActionParams;
import com.renrono.acg.video.event.tracking.EventKeys.AuthorNameParams;
import com.renrono.acg.video.event.tracking.EventKeys.BannerPosParams;
import com.renrono.acg.video.event.tracking.EventKeys.ButtonParams;
import com.renrono.acg.video.event.tracking.EventKeys.CardExposureParams;
import com.renrono.acg.video.event.tracking.EventKeys.CardParams;
import com.renrono.acg.video.event.tracking.EventKeys.ChannelChangeParams;
import com.renrono.acg.video.event.tracking.EventKeys.ChannelParams;
import com.renrono.acg.video.event.tracking.EventKeys.ChannelRefreshParams;
import com.renrono.acg.video.event.tracking.EventKeys.ContentActionParams;
import com.renrono.acg.video.event.tracking.EventKeys.ContentTypeParams;
import com.renrono.acg.video.event.tracking.EventKeys.NumberParams;
import com.renrono.acg.video.event.tracking.EventKeys.PageNameParams;
import com.renrono.acg.video.event.tracking.EventKeys.PageParams;
import com.renrono.acg.video.event.tracking.EventKeys.SearchParams;
import com.renrono.acg.video.event.tracking.EventKeys.SettingActionParams;
import com.renrono.acg.video.event.tracking.EventKeys.ShareParams;
import com.renrono.acg.video.event.tracking.EventKeys.TagPosParams;
import com.renrono.acg.video.event.tracking.EventKeys.TypeKeyParams;
import com.renrono.acg.video.event.tracking.EventKeys.TypeOnlyParams;
import com.renrono.acg.video.event.tracking.EventKeys.TypeParams;
import com.renrono.acg.video.event.tracking.EventKeys.UidParams;
import com.renrono.acg.video.event.tracking.EventKeys.UserGuideParams;
import com.renrono.acg.video.util.AppPrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class EventReporter {
    /**
     * 内容曝光
     * 页面，内容id
     */
    public static void reportContentExposure(ContentRecommend recommend, String pageName) {
        // The check guards the whole body, so a null or empty pageName skips both the send and the
        // page-name bookkeeping below.
        if (!TrackHelper.isEmptyOrNull(pageName)) {
            HashMap<String, String> map = new HashMap<>();
            // content_id has no EventKeys constant and is written literally. The title on the next
            // line is concatenated, so a null title is sent as the text "null".
            map.put("content_id", "" + recommend.contentId);
            map.put(EventKeys.ContentChannelParams.CONTENT_TITLE, "" + recommend.title);
            map.put(EventKeys.ContentPageParams.CONTENT_TYPE, "" + recommend.type);
            // recommend is dereferenced with no null check, so it must be non null. A null author
            // is sent as an empty author id and name.
            map.put(EventKeys.BannerFollowParams.AUTHOR_ID, recommend.author != null ? "" + recommend.author.uid : "");
            map.put(EventKeys.AuthorNameParams.AUTHOR_NAME, recommend.author != null ? recommend.author.name : "");
            map.put(EventKeys.PageParams.PAGE_NAME, "" + pageName);
            // module is always this fixed literal, whichever page triggered the exposure.
            map.put("module", "module_page_find_content_list");
            // Shares the event id content_exposure with reportContentExposureInfo but not its
            // keys: content_id, author_id and module are sent only here, and channel_name only
            // there.
            MobclickAgent.onEvent(ACGApplication.getContext(), "content_exposure", map);
            // Order matters: the old source page must move to lastPageName before lastSourceName
            // is overwritten. With lastSourceName "A" and pageName "B", lastPageName ends as "A"
            // and lastSourceName as "B".
            TrackHelper.lastPageName = TrackHelper.lastSourceName;
            TrackHelper.lastSourceName = pageName;
        }
    }

    /**
     * 页面曝光
     */
    public static void reportPageExposure(String pageName) {
        // Same empty check and page-name shift as in reportContentExposure, around a one-key map.
        if (!TrackHelper.isEmptyOrNull(pageName)) {
            Map<String, String> map = new HashMap<>();
            map.put(PageParams.PAGE_NAME, pageName);
            MobclickAgent.onEvent(ACGApplication.getContext(), "exposure_all_page", map);
            TrackHelper.lastPageName = TrackHelper.lastSourceName;
            TrackHelper.lastSourceName = pageName;
        }
    }

    /**
     * 在指定页面的停留时长, duration单位为毫秒, 超过24小时的会过滤掉
     */
    public static void reportStayTime(long duration, String pageName) {
        // 86400000 ms is 24 hours. Zero and negative durations are dropped too, and since 86400000
        // fits in an int, the (int) cast below cannot overflow.
        if (duration > 0 && duration <= 86400000) {
            HashMap<String, String> map = new HashMap<>();
            // Integer division sends whole seconds rounded down, so 90500 ms becomes "90".
            map.put(EventKeys.DurationParams.DURATION, "" + duration / 1000);
            map.put(EventKeys.PageParams.PAGE_NAME, pageName);
            // The same map feeds two events: a counted one with seconds in the map, and
            // onEventValue with the duration in milliseconds as its numeric value. pageName is not
            // checked here, unlike in the exposure helpers.
            MobclickAgent.onEvent(ACGApplication.getContext(), "stay_time_all_page_jishu", map);
            MobclickAgent.onEventValue(ACGApplication.getContext(), EventKeys.StayTimeParams.STAY_TIME_ALL_PAGE, map, (int) duration);
        }
    }

    /**
     * 在指定页面的内容曝光
     */
    public static void reportContentExposureInfo(ContentExposureInfo info) {
        // Only the record and its pageName are checked. A null authorName or title is put in as
        // null, while channelName is concatenated and so becomes "null".
        if (info == null || TrackHelper.isEmptyOrNull(info.pageName)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put(EventKeys.AuthorNameParams.AUTHOR_NAME, info.authorName);
        map.put(EventKeys.ContentChannelParams.CONTENT_TITLE, info.title);
        map.put(EventKeys.ContentTypeParams.CONTENT_TYPE, "" + info.contentType);
        map.put(EventKeys.ChannelParams.CHANNEL_NAME, "" + info.channelName);
        map.put(EventKeys.PageParams.PAGE_NAME, info.pageName);
        // Unlike reportContentExposure, this path leaves the page names in TrackHelper unchanged.
        MobclickAgent.onEvent(ACGApplication.getContext(), "content_exposure", map);
    }

    /**
     * 内容刷新
     */
    public static void reportContentRefresh(String channelName, String refreshType, String pageName) {
        // No checks here: all three strings go into the map as given, null included.
        Map<String, String> map = new HashMap<>();
        map.put(ChannelRefreshParams.CHANNEL_NAME, channelName);
        map.put(ChannelRefreshParams.REFRESH_TYPE, refreshType);
        map.put(ChannelRefreshParams.PAGE_NAME, pageName);
        MobclickAgent.onEvent(ACGApplication.getContext(), "content_refresh", map);
    }

    /**
     * 视频播放
     */
    public static void reportVideoPlayRecommend(String pageName, long duration, ContentRecommend recommend, int complete) {
        // A null recommend sends nothing; a missing author becomes an empty name before the call
        // is delegated.
        if (recommend != null) {
            String authorName = recommend.author != null ? recommend.author.name : "";
            reportVideoPlay(pageName, duration, authorName, recommend.title, complete);
        }
    }

    /**
     * Sends duration as given, with no unit conversion or range filter, unlike reportStayTime.
     */
    public static void reportVideoPlay(String pageName, long duration, String authorName, String title, int complete) {
        HashMap<String, String> map = new HashMap<>();
        map.put(EventKeys.AuthorNameParams.AUTHOR_NAME, authorName);
        map.put(EventKeys.PageParams.PAGE_NAME, pageName);
        map.put(EventKeys.ContentCompleteParams.TIME, "" + duration);
        map.put(EventKeys.ContentCompleteParams.CONTENT_TITLE, title);
        // Only exactly 100 counts as finished, so 99 and 101 both get the unfinished label.
        map.put(EventKeys.ContentCompleteParams.COMPLETE, complete == 100 ? "完成" : "未完成");
        MobclickAgent.onEvent(ACGApplication.getContext(), "video_play", map);
    }

    /**
     * 频道管理
     */
    public static void reportChannelManager(String addChannelNames, String delChannelNames) {
        // Both strings are sent as given, with no joining or splitting.
        Map<String, String> map = new HashMap<>();
        map.put(ChannelChangeParams.ADD_CHANNEL_NAMES, addChannelNames);
        map.put(ChannelChangeParams.DEL_CHANNEL_NAMES, delChannelNames);
        MobclickAgent.onEvent(ACGApplication.getContext(), "channel_manager", map);
    }

    /**
     * 频道点击
     */
    public static void reportChannelClick(String channelName) {
        Map<String, String> map = new HashMap<>();
        map.put(ChannelParams.CHANNEL_NAME, channelName);
        MobclickAgent.onEvent(ACGApplication.getContext(), "channel_click", map);
    }

    /**
     * 作者点击
     */
    public static void reportAuthorClick(Author author, String pageName) {
        // A null author sends nothing; pageName is sent unchecked.
        if (author != null) {
            Map<String, String> map = new HashMap<>();
            map.put(EventKeys.AuthorNameParams.AUTHOR_NAME, author.name);
            map.put(PageParams.PAGE_NAME, pageName);
            MobclickAgent.onEvent(ACGApplication.getContext(), "author_click", map);
        }
    }

    /**
     * 搜索
     */
    public static void reportSearch(String keyword, String sourcePage) {
        // Both strings go in as given, even when empty.
        Map<String, String> map = new HashMap<>();
        map.put(SearchParams.KEYWORD, keyword);
        map.put(SearchParams.SOURCE_PAGE, sourcePage);
        MobclickAgent.onEvent(ACGApplication.getContext(), "search", map);
    }

    /**
     * 用户引导
     */
    public static void reportUserGuide(int sex, int authorCount, int tagCount) {
        // Each int becomes decimal text. For example, sex 1 with 3 authors and 5 tags sends "1",
        // "3" and "5".
        HashMap<String, String> map = new HashMap<>();
        map.put(UserGuideParams.SEX, "" + sex);
        map.put(UserGuideParams.AUTHOR_COUNT, "" + authorCount);
        map.put(UserGuideParams.TAG_COUNT, "" + tagCount);
        MobclickAgent.onEvent(ACGApplication.getContext(), "user_guide", map);
    }

    /**
     * 登录状态
     */
    public static void reportLoginStatus(String type, int status) {
        // The status and type keys come from two different groups; the TYPE string in
        // TypeKeyParams is "type".
        HashMap<String, String> map = new HashMap<>();
        map.put(EventKeys.StatusTypeParams.STATUS, "" + status);
        map.put(EventKeys.TypeKeyParams.TYPE, type);
        MobclickAgent.onEvent(ACGApplication.getContext(), "login_status", map);
    }

    /**
     * 内容点击，只上报内容类型和页面
     */
    public static void reportContentClickWithIds(long contentType, long cardId, long pos, String id, String pageName) {
        // Sends the same two keys under the same event id as reportContentClick: content_type from
        // the first argument, and page_name.
        Map<String, String> map = new HashMap<>();
        map.put(EventKeys.ContentPageParams.CONTENT_TYPE, "" + contentType);
        map.put(EventKeys.PageParams.PAGE_NAME, pageName);
        MobclickAgent.onEvent(ACGApplication.getContext(), "content_click", map);
    }

    /**
     * 内容点击
     */
    public static void reportContentClick(long type, String id, String pageName) {
        Map<String, String> map = new HashMap<>();
        map.put(EventKeys.ContentPageParams.CONTENT_TYPE, "" + type);
        map.put(EventKeys.PageParams.PAGE_NAME, pageName);
        MobclickAgent.onEvent(ACGApplication.getContext(), "content_click", map);
    }

    /**
     * 关注
     */
    public static void reportAuthorFocus(Author author, String pageName, int type) {
        if (author != null) {
            // page_mini_video is reported as Page_search; any other name, null or empty included,
            // passes through unchanged.
            if (!TextUtils.isEmpty(pageName) && pageName.equals("page_mini_video")) {
                pageName = "Page_search";
            }

            Map<String, String> map = new HashMap<>();
            map.put(AuthorNameParams.AUTHOR_NAME, author.name);
            map.put(PageNameParams.PAGE_NAME, pageName);
            map.put(TypeParams.TYPE, "" + type);
            MobclickAgent.onEvent(ACGApplication.getContext(), "author_focus", map);
        }
    }

    /**
     * 点赞
     */
    public static void reportContentLike(ContentDetail contentDetail, String pageName) {
        if (contentDetail != null) {
            Map<String, String> map = new HashMap<>();
            // The type key carries the detail's selfLike field as it stands when this runs, and
            // content_type carries the detail's type.
            map.put(TypeParams.TYPE, "" + contentDetail.selfLike);
            map.put(ContentTypeParams.CONTENT_TYPE, "" + contentDetail.type);
            map.put(PageParams.PAGE_NAME, pageName);
            MobclickAgent.onEvent(ACGApplication.getContext(), "content_like", map);
        }
    }

    /**
     * 弹幕
     */
    public static void reportContentDanmaku(ContentDetail contentDetail, String pageName) {
        // A null detail sends nothing; pageName is not checked.
        if (contentDetail != null) {
            Map<String, String> map = new HashMap<>();
            map.put(ContentTypeParams.CONTENT_TYPE, "" + contentDetail.type);
            map.put(PageParams.PAGE_NAME, pageName);
            MobclickAgent.onEvent(ACGApplication.getContext(), "content_danmku", map);
        }
    }

    /**
     * 内容分享
     *
     * @param shareTo      分享来源
     * @param status       分享状态
     * @param sourcePageName 当前页面名
     */
    public static void reportContentShare(ContentDetail contentDetail, String shareTo, int status, String sourcePageName) {
        // A null detail sends nothing. shareTo and sourcePageName go in unchecked, and status as
        // decimal text.
        if (contentDetail != null) {
            Map<String, String> map = new HashMap<>();
            map.put(ContentTypeParams.CONTENT_TYPE, "" + contentDetail.type);
            map.put(ShareParams.SHARE_TO, shareTo);
            map.put(ShareParams.STATUS, "" + status);
            map.put(ShareParams.PAGE_NAME, sourcePageName);
            MobclickAgent.onEvent(ACGApplication.getContext(), "content_share", map);
        }
    }

    /**
     * banner分享
     */
    public static void reportActivityShare(long bannerId, String channel, String pageName) {
        // All three keys come from BannerChannelParams; bannerId is sent as decimal text.
        Map<String, String> map = new HashMap<>();
        map.put(EventKeys.BannerChannelParams.BANNER_ID, "" + bannerId);
        map.put(EventKeys.BannerChannelParams.CHANNEL, channel);
        map.put(EventKeys.BannerChannelParams.PAGE_NAME, pageName);
        MobclickAgent.onEvent(ACGApplication.getContext(), "click_activity_share", map);
    }

    /**
     * banner关注
     */
    public static void reportActivityFollow(long bannerId, long authorId) {
        Map<String, String> map = new HashMap<>();
        map.put(EventKeys.BannerAuthorParams.BANNER_ID, "" + bannerId);
        map.put(EventKeys.BannerAuthorParams.AUTHOR_ID, "" + authorId);
        MobclickAgent.onEvent(ACGApplication.getContext(), "click_activity_follow", map);
    }

    /**
     * banner作者入口
     */
    public static void reportActivityAuthorEntry(long bannerId, long authorId) {
        // Sends the same two keys as reportActivityFollow; only the event id differs.
        Map<String, String> map = new HashMap<>();
        map.put(EventKeys.BannerAuthorParams.BANNER_ID, "" + bannerId);
        map.put(EventKeys.BannerAuthorParams.AUTHOR_ID, "" + authorId);
        MobclickAgent.onEvent(ACGApplication.getContext(), "click_activity_entry_author_page", map);
    }

    /**
     * 更多点击
     */
    public static void reportFindAllClick(String type) {
        Map<String, String> map = new HashMap<>();
        map.put(TypeKeyParams.TYPE, type);
        MobclickAgent.onEvent(ACGApplication.getContext(), "click_find_all", map);
    }

    public static void reportFindBannerClick(long bannerId, int pos) {
        Map<String, String> map = new HashMap<>();
        map.put(BannerPosParams.BANNER_ID, "" + bannerId);
        map.put(BannerPosParams.POS, "" + pos);
        MobclickAgent.onEvent(ACGApplication.getContext(), "click_find_banner", map);
    }

    public static void reportFindTagClick(String tagName, int pos) {
        Map<String, String> map = new HashMap<>();
        map.put(TagPosParams.TAG_NAME, tagName);
        map.put(TagPosParams.POS, "" + pos);
        MobclickAgent.onEvent(ACGApplication.getContext(), "click_find_tag", map);
    }

    /**
     * 关注作者点击
     */
    public static void reportFocusAuthorClick(String authorName) {
        Map<String, String> map = new HashMap<>();
        map.put(AuthorNameParams.AUTHOR_NAME, authorName);
        MobclickAgent.onEvent(ACGApplication.getContext(), "click_find_focus_author", map);
    }

    /**
     * 用户中心点击
     */
    public static void reportUserCenterClick(String userCenterAction) {
        Map<String, String> map = new HashMap<>();
        // The action string is sent under the page_name key, not under an action key.
        map.put(EventKeys.PageParams.PAGE_NAME, userCenterAction);
        MobclickAgent.onEvent(ACGApplication.getContext(), "click_user_center", map);
    }

    public static void reportSignInClick() {
        Map<String, String> map = new HashMap<>();
        // Takes no argument: the uid is read from AppPrefs when this runs and turned into text by
        // concatenation.
        map.put(UidParams.UID, "" + AppPrefs.getInstance().getUserId());
        MobclickAgent.onEvent(ACGApplication.getContext(), "click_sign_in", map);
    }

    /**
     * This method, reportContentDetailClick and reportVideoPlayClick each send one "action" key
     * and differ only in event id.
     */
    public static void reportSettingClick(String settingActionParams) {
        Map<String, String> map = new HashMap<>();
        map.put(SettingActionParams.ACTION, settingActionParams);
        MobclickAgent.onEvent(ACGApplication.getContext(), "click_setting", map);
    }

    public static void reportAllTagClick(String tagName, int contentType, String pageName) {
        Map<String, String> map = new HashMap<>();
        map.put(EventKeys.TagPageParams.TAG_NAME, tagName);
        // Mixes keys from three groups; only the strings matter, and the map gets tag_name,
        // content_type and page_name.
        map.put(ContentTypeParams.CONTENT_TYPE, "" + contentType);
        map.put(PageNameParams.PAGE_NAME, pageName);
        MobclickAgent.onEvent(ACGApplication.getContext(), "click_all_tag", map);
    }

    /**
     * author is a name string sent under author_name; contentType goes in as decimal text.
     */
    public static void reportShieldTagClick(String tagName, String author, String contentTitle, int contentType, String pageName) {
        Map<String, String> map = new HashMap<>();
        map.put(EventKeys.TagShieldParams.TAG_NAME, tagName);
        map.put(EventKeys.TagShieldParams.AUTHOR_NAME, author);
        map.put(EventKeys.TagShieldParams.CONTENT_TITLE, contentTitle);
        map.put(ContentTypeParams.CONTENT_TYPE, "" + contentType);
        map.put(EventKeys.TagShieldParams.PAGE_NAME, pageName);
        MobclickAgent.onEvent(ACGApplication.getContext(), "click_shield_all_tag", map);
    }

    public static void reportContentDetailClick(String contentActionParams) {
        Map<String, String> map = new HashMap<>();
        map.put(ContentActionParams.ACTION, contentActionParams);
        MobclickAgent.onEvent(ACGApplication.getContext(), "click_content_detail_page", map);
    }

    public static void reportVideoPlayClick(String actionParams) {
        Map<String, String> map = new HashMap<>();
        map.put(ActionParams.ACTION, actionParams);
        MobclickAgent.onEvent(ACGApplication.getContext(), "click_video_play", map);
    }

    public static void reportNewsClick(int type) {
        Map<String, String> map = new HashMap<>();
        // Sends the label that TrackHelper.likeNoticeName returns for type, not the int itself; a
        // null label would be sent as "null".
        map.put(TypeParams.TYPE, "" + TrackHelper.likeNoticeName(type));
        MobclickAgent.onEvent(ACGApplication.getContext(), "click_news", map);
    }

    public static void reportPageLoginClick(String button) {
        Map<String, String> map = new HashMap<>();
        map.put(ButtonParams.BUTTON, button);
        MobclickAgent.onEvent(ACGApplication.getContext(), "click_page_login", map);
    }

    public static void reportSlideVideoPage(int number) {
        Map<String, String> map = new HashMap<>();
        // number is sent as decimal text with no range check.
        map.put(NumberParams.NUMBER, "" + number);
        MobclickAgent.onEvent(ACGApplication.getContext(), "slide_video_page", map);
    }

    /**
     * 闪屏数据曝光 id, type, splash_type
     */
    public static void reportSplashExposure(int id, int type, String splashType) {
        Map<String, String> map = new HashMap<>();
        map.put(EventKeys.SplashParams.SPLASH_ID, "" + id);
        // splash_type gets the name that TrackHelper.cardTypeName derives from type and
        // splashType, while the type key gets the raw splashType.
        map.put(EventKeys.SplashParams.SPLASH_TYPE, "" + TrackHelper.cardTypeName(type, splashType));
        map.put(EventKeys.SplashParams.TYPE, "" + splashType);
        MobclickAgent.onEvent(ACGApplication.getContext(), "exposure_splash_page", map);
    }

    /**
     * 运营卡片曝光
     */
    public static void reportCardExposure(long id, String type) {
        Map<String, String> map = new HashMap<>();
        map.put(CardExposureParams.CARD_ID, "" + id);
        // Concatenation turns a null type into the text "null" rather than dropping it.
        map.put(CardExposureParams.TYPE, "" + type);
        MobclickAgent.onEvent(ACGApplication.getContext(), "card_exposure", map);
    }

    /**
     * 运营卡片点击
     */
    public static void reportCardClick(long cardId, String type) {
        Map<String, String> map = new HashMap<>();
        map.put(CardParams.CARD_ID, "" + cardId);
        // Sends the same keys as reportCardExposure; only the event id differs.
        map.put(CardParams.TYPE, "" + type);
        MobclickAgent.onEvent(ACGApplication.getContext(), "click_card", map);
    }

    /**
     * 添加标签
     */
    public static void reportAddTagClick(String tagName, String pageName, int action) {
        Map<String, String> map = new HashMap<>();
        // tagName and pageName are concatenated, so null becomes "null"; action goes under the
        // type key taken from TagPageParams.
        map.put(EventKeys.TagContentParams.TAG_NAME, "" + tagName);
        map.put(EventKeys.TagContentParams.PAGE_NAME, "" + pageName);
        map.put(EventKeys.TagPageParams.TYPE, "" + action);
        MobclickAgent.onEvent(ACGApplication.getContext(), "click_add_tag", map);
    }

    /**
     * 新用户7天启动窗口点击
     */
    public static void reportNewUserLaunchClick(String type) {
        Map<String, String> map = new HashMap<>();
        // type is put in as given, null included.
        map.put(TypeOnlyParams.TYPE, type);
        MobclickAgent.onEvent(ACGApplication.getContext(), "click_new_user_7days_launch_window", map);
    }
}
