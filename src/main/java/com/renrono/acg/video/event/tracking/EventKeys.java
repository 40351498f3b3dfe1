/*
 * Parameter-key strings that EventReporter puts into analytics maps, grouped in nested interfaces
 * whose fields are implicitly public static final. The groups overlap heavily: "page_name" sits in
 * many of them and "type" in several. The key that is sent depends only on the string, so one
 * report often mixes constants from different groups. Most groups extend the empty EventMarker,
 * which adds no keys. Changing a string here changes the key sent by every report that uses it,
 * whichever group name the call site cites.
 */
package com.renrono.acg.video.event.tracking;

import com.renrono.acg.video.stats.TrackingConstants;

public class EventKeys extends TrackingConstants {

    /**
     * Declares nothing; extending it gives a group a common supertype and no constants.
     */
    public interface EventMarker {

    }

    // 不带type，page_name
    public interface PageParams {
        String PAGE_NAME = "page_name";
    }

    // 带时长的key, page_name
    public interface DurationParams {
        String PAGE_NAME = "page_name";
        String DURATION = "duration";
    }

    /**
     * 停留时长
     */
    public interface StayTimeParams {
        /**
         * Used as an event id, not a map key: reportStayTime passes it to onEventValue.
         */
        String STAY_TIME_ALL_PAGE = "stay_time_all_page";
    }

    // 带频道名 channel_name
    public interface ChannelParams extends EventMarker {
        String CHANNEL_NAME = "channel_name";
    }

    // 带状态和类型type
    public interface StatusTypeParams extends EventMarker {
        String TYPE = "type";
        String STATUS = "status";
    }

    /**
     * 内容频道及页面来源
     */
    public interface ContentChannelPageParams extends EventMarker {
        /**
         * TYPE here is "content_type", while in StatusTypeParams and several other groups TYPE is
         * "type", so the same constant name gives a different key depending on the group.
         */
        String TYPE = "content_type";
        String CHANNEL_NAME = "channel_name";
        String PAGE_NAME = "page_name";
    }

    /**
     * 内容频道及页面来源
     */
    public interface ContentChannelParams extends EventMarker {
        String TYPE = "content_type";
        String CHANNEL_NAME = "channel_name";
        String CONTENT_TITLE = "content_title";
        String AUTHOR_NAME = "author_name";
        String PAGE_NAME = "page_name";
    }

    /**
     * 搜索关键词
     */
    public interface SearchParams extends EventMarker {
        String KEYWORD = "keyword";
        String SOURCE_PAGE = "source_page";
    }

    /**
     * 作者来源
     */
    public interface AuthorPageParams extends EventMarker {
        String AUTHOR_NAME = "author_name";
        String PAGE_NAME = "page_name";
    }

    /**
     * 作者页面及类型
     */
    public interface AuthorTypeParams extends EventMarker {
        String AUTHOR_NAME = "author_name";
        String PAGE_NAME = "page_name";
        String TYPE = "type";
    }

    /**
     * 频道刷新
     */
    public interface ChannelRefreshParams extends EventMarker {
        String CHANNEL_NAME = "channel_name";
        String REFRESH_TYPE = "refresh_type";
        String PAGE_NAME = "page_name";
    }

    /**
     * 带分享来源分享状态， 内容类型
     */
    public interface ShareParams extends EventMarker {
        /**
         * reportContentShare takes content_type from ContentTypeParams instead; the string is
         * identical, so the sent key is the same.
         */
        String CONTENT_TYPE = "content_type";
        String SHARE_TO = "share_to";
        String STATUS = "status";
        String PAGE_NAME = "page_name";
    }

    public interface ContentPageParams extends EventMarker {
        String CONTENT_TYPE = "content_type";
        String PAGE_NAME = "page_name";
    }

    public interface ContentTypeParams extends EventMarker {
        String TYPE = "type";
        String CONTENT_TYPE = "content_type";
        String PAGE_NAME = "page_name";
    }

    /**
     * 视频播放
     */
    public interface ContentCompleteParams extends EventMarker {
        String AUTHOR_NAME = "author_name";
        String PAGE_NAME = "page_name";
        /**
         * reportVideoPlay fills this with one of two Chinese labels, and uses the finished label
         * only when its complete argument equals 100.
         */
        String COMPLETE = "complete"; // 是否看完
        /**
         * The trailing underscore is part of the key; reportVideoPlay sends the raw duration
         * argument under it.
         */
        String TIME = "time_";  // 观看时间
        String CONTENT_TITLE = "content_title";
    }

    /**
     * 频道管理
     */
    public interface ChannelChangeParams extends EventMarker {
        /**
         * reportChannelManager sends both strings as given, with no joining or splitting.
         */
        String ADD_CHANNEL_NAMES = "add_channel_names";
        String DEL_CHANNEL_NAMES = "del_channel_names";
    }

    public interface UserGuideParams extends EventMarker {
        String SEX = "sex";
        /**
         * reportUserGuide sends counts under these keys, as decimal text.
         */
        String AUTHOR_COUNT = "author_count";
        String TAG_COUNT = "tag_count";
    }

    public interface BannerChannelParams extends EventMarker {
        String BANNER_ID = "banner_id";
        String CHANNEL = "channel";
        String PAGE_NAME = "page_name";
    }

    /**
     * Holds the same two strings as BannerAuthorParams. reportContentExposure borrows AUTHOR_ID
     * from here, while the banner follow and author-entry reports read BannerAuthorParams.
     */
    public interface BannerFollowParams extends EventMarker {
        String BANNER_ID = "banner_id";
        String AUTHOR_ID = "author_id";
    }
    public interface BannerAuthorParams extends EventMarker {
        String BANNER_ID = "banner_id";
        String AUTHOR_ID = "author_id";
    }

    /**
     * TypeKeyParams, TypeOnlyParams and TypeParams all map TYPE to "type", so choosing among them
     * never changes the sent key.
     */
    public interface TypeKeyParams extends EventMarker {
        String TYPE = "type";
    }


    /**
     * reportFindBannerClick sends pos as the caller's int in decimal text, with no offset applied.
     */
    public interface BannerPosParams extends EventMarker {
        String BANNER_ID = "banner_id";
        String POS = "pos";
    }

    public interface TagPosParams extends EventMarker {
        String TAG_NAME = "tag_name";
        String POS = "pos";
    }

    public interface AuthorNameParams extends EventMarker {
        String AUTHOR_NAME = "author_name";
    }

    public interface PageNameParams extends EventMarker {
        String PAGE_NAME = "page_name";
    }

    /**
     * reportSignInClick fills this from AppPrefs rather than from an argument.
     */
    public interface UidParams extends EventMarker {
        String UID = "uid";
    }

    /**
     * SettingActionParams, ContentActionParams and ActionParams all map ACTION to "action"; the
     * three click reports that use them differ only in event id.
     */
    public interface SettingActionParams extends EventMarker {
        String ACTION = "action";
    }

    public interface ContentActionParams extends EventMarker {
        String ACTION = "action";
    }

    public interface ActionParams extends EventMarker {
        String ACTION = "action";
    }

    public interface TypeOnlyParams extends EventMarker {
        String TYPE = "type";
    }

    public interface TypeParams extends EventMarker {
        String TYPE = "type";
    }

    public interface ButtonParams extends EventMarker {
        String BUTTON = "button";
    }

    public interface NumberParams extends EventMarker {
        String NUMBER = "number";
    }

    /**
     * reportSplashExposure puts the result of TrackHelper.cardTypeName under SPLASH_TYPE and the
     * raw splashType string under TYPE.
     */
    public interface SplashParams extends EventMarker {
        String SPLASH_ID = "splash_id";
        String SPLASH_TYPE = "splash_type";
        String TYPE = "type";
    }

    /**
     * Holds the same strings as CardParams; card exposure and card click differ only in event id.
     */
    public interface CardExposureParams extends EventMarker {
        String CARD_ID = "card_id";
        String TYPE = "type";
    }

    public interface CardParams extends EventMarker {
        String CARD_ID = "card_id";
        String TYPE = "type";
    }

    /**
     * reportAllTagClick reads TAG_NAME from here. reportAddTagClick reads TYPE from here but takes
     * TAG_NAME and PAGE_NAME from TagContentParams.
     */
    public interface TagPageParams extends EventMarker {
        String TAG_NAME = "tag_name";
        String PAGE_NAME = "page_name";
        String TYPE = "type";
    }

    public interface TagContentParams extends EventMarker {
        String TAG_NAME = "tag_name";
        String CONTENT_TYPE = "content_type";
        String PAGE_NAME = "page_name";
    }

    /**
     * reportShieldTagClick reads CONTENT_TYPE from ContentTypeParams instead; the string is the
     * same.
     */
    public interface TagShieldParams extends EventMarker {
        String TAG_NAME = "tag_name";
        String AUTHOR_NAME = "author_name";
        String CONTENT_TYPE = "content_type";
        String CONTENT_TITLE = "content_title";
        String PAGE_NAME = "page_name";
    }
}
