/*
 * Groups the string keys of event parameters into nested interfaces, one per payload shape, and
 * keeps event names in EventNames. Every interface except BaseParams and EventNames extends
 * BaseParams and so inherits UID. Interface fields are implicitly public static final, so callers
 * read them as TrackingParams.Group.KEY with no instance. The same literal, such as "content_id",
 * is declared anew in many groups, so changing one declaration alters that key only for its own
 * group.
 */
package com.renrono.acg.video.stats;

/**
 * 上报event接口的参数key
 */
public class TrackingParams extends TrackingConstants {

    /**
     * UID is inherited by every group that extends BaseParams, so renaming its literal changes the
     * uid key in all of them at once.
     */
    public interface BaseParams {
        String UID = "uid";
    }

    /**
     * The same three time keys also appear in VideoPlayParams, declared separately there.
     */
    public interface DurationParams extends BaseParams {
        String DURATION = "duration";
        String START_TIME = "start_time";
        String END_TIME = "end_time";
    }

    /**
     * Differs from ContentTextSourceParams only by having TYPE in place of TEXT.
     */
    public interface ContentTypeTextParams extends BaseParams {
        String CONTENT_ID = "content_id";
        String CONTENT_TITLE = "content_title";
        String CONTENT_TYPE = "content_type";
        String AUTHOR_ID = "author_id";
        String TYPE = "type";
        String REQUEST_ID = "request_id";
        /**
         * ALGO_VERSION is the one camelCase value among snake_case keys, and each group repeats
         * the literal, so a change has to be made in every group to keep a single key name.
         */
        String ALGO_VERSION = "algoVersion";
        String SOURCE_PAGE = "source_page";
        String PAGE_NAME = "page_name";
    }

    /**
     * ContentTextSourceParams and ContentTextPageParams declare the same nine keys in a different
     * order; declaration order has no effect on the constants.
     */
    public interface ContentTextSourceParams extends BaseParams {
        String CONTENT_ID = "content_id";
        String CONTENT_TITLE = "content_title";
        String CONTENT_TYPE = "content_type";
        String AUTHOR_ID = "author_id";
        String TEXT = "text";
        String REQUEST_ID = "request_id";
        String ALGO_VERSION = "algoVersion";
        String SOURCE_PAGE = "source_page";
        String PAGE_NAME = "page_name";
    }

    public interface ContentTextPageParams extends BaseParams {
        String CONTENT_ID = "content_id";
        String CONTENT_TITLE = "content_title";
        String CONTENT_TYPE = "content_type";
        String AUTHOR_ID = "author_id";
        String TEXT = "text";
        String REQUEST_ID = "request_id";
        String ALGO_VERSION = "algoVersion";
        String PAGE_NAME = "page_name";
        String SOURCE_PAGE = "source_page";
    }

    /**
     * Same keys as ContentTextSourceParams, without PAGE_NAME.
     */
    public interface ContentTextParams extends BaseParams {
        String CONTENT_ID = "content_id";
        String CONTENT_TITLE = "content_title";
        String CONTENT_TYPE = "content_type";
        String AUTHOR_ID = "author_id";
        String TEXT = "text";
        String REQUEST_ID = "request_id";
        String ALGO_VERSION = "algoVersion";
        String SOURCE_PAGE = "source_page";
    }

    /**
     * The only group that declares COUNT and COMPLETE.
     */
    public interface VideoCompleteParams extends BaseParams {
        String CHANNEL_ID = "channel_id";
        String CONTENT_ID = "content_id";
        String CONTENT_TITLE = "content_title";
        String AUTHOR_ID = "author_id";
        String RATE = "rate";
        String DURATION = "duration";
        String COUNT = "count";
        String REQUEST_ID = "request_id";
        String ALGO_VERSION = "algoVersion";
        String PAGE_NAME = "page_name";
        String SOURCE_PAGE = "source_page";
        String COMPLETE = "complete";
    }

    /**
     * Combines the DurationParams time keys with page, content and channel keys, but as its own
     * declarations; it does not extend DurationParams.
     */
    public interface VideoPlayParams extends BaseParams {
        String CHANNEL_ID = "channel_id";
        String DURATION = "duration";
        String START_TIME = "start_time";
        String END_TIME = "end_time";
        String PAGE_NAME = "page_name";
        String SOURCE_PAGE = "source_page";
        String CONTENT_ID = "content_id";
        String ALGO_VERSION = "algoVersion";
    }

    /**
     * Carries only the added and removed channel id lists plus UID.
     */
    public interface ChannelChangeParams extends BaseParams {
        String ADD_CHANNEL_IDS = "add_channel_ids";
        String DEL_CHANNEL_IDS = "del_channel_ids";
    }

    /**
     * Its eight keys share names with the eight fields Analytics.reportContentRefresh sets on
     * ContentRefreshEvent.
     */
    public interface ChannelRefreshParams extends BaseParams {
        String CHANNEL_ID = "channel_id";
        String CHANNEL_NAME = "channel_name";
        String REFRESH_ID = "refresh_id";
        String CONTENT_ID_LIST = "content_id_list";
        String REQUEST_ID = "request_id";
        String ALGO_VERSION = "algoVersion";
        String REFRESH_TYPE = "refresh_type";
        String PAGE_NAME = "page_name";
    }

    public interface ContentRateParams extends BaseParams {
        String CHANNEL_ID = "channel_id";
        String CONTENT_ID = "content_id";
        String CONTENT_TITLE = "content_title";
        String CONTENT_TYPE = "content_type";
        String RATE = "rate";
        String DURATION = "duration";
        String REQUEST_ID = "request_id";
        String ALGO_VERSION = "algoVersion";
        String AUTHOR_ID = "author_id";
        String PAGE_NAME = "page_name";
        String SOURCE_PAGE = "source_page";
    }

    /**
     * Its keys share names with the VideoErrorInfo fields set in Analytics.reportVideoError, plus
     * TIME, which that method does not set.
     */
    public interface VideoErrorParams extends BaseParams {
        String CONTENT_ID = "content_id";
        String CONTENT_TITLE = "content_title";
        String VIDEO_URL = "video_url";
        String ERROR_CODE = "error_code";
        String ERROR_MSG = "error_msg";
        String TIME = "time";
        String PLAY_POSITION = "play_position";
        String DURATION = "duration";
        String NET_TYPE = "net_type";
    }

    /**
     * Key names match the three UserGuideStats fields set in Analytics.reportUserGuide.
     */
    public interface UserGuideParams extends BaseParams {
        String SEX = "sex";
        String TAGS = "tags";
        String AUTHORS = "authors";
    }

    public interface TimeMessageParams extends BaseParams {
        String TIME = "time";
        String MESSAGE = "message";
    }

    /**
     * POS is spelled "pos" here and in the banner, tag, channel content and play duration groups.
     */
    public interface ChannelPositionParams extends BaseParams {
        String CHANNEL_ID = "channel_id";
        String CHANNEL_NAME = "channel_name";
        String POS = "pos";
    }

    /**
     * ContentKindParams, TypeParams and ContentTypeParams each declare only TYPE = "type", so
     * beyond UID they give the same key.
     */
    public interface ContentKindParams extends BaseParams {
        String TYPE = "type";
    }

    public interface BannerPositionParams extends BaseParams {
        String BANNER_ID = "banner_id";
        String POS = "pos";
    }

    public interface TagPositionParams extends BaseParams {
        String TAG_ID = "tag_id";
        String TAG_NAME = "tag_name";
        String POS = "pos";
    }

    public interface AuthorParams extends BaseParams {
        String AUTHOR_ID = "author_id";
        String AUTHOR_NAME = "author_name";
    }

    public interface ShareParams extends BaseParams {
        String CONTENT_ID = "content_id";
        String CONTENT_TITLE = "content_title";
        String CONTENT_TYPE = "content_type";
        String AUTHOR_ID = "author_id";
        String SHARE_TO = "share_to";
        String STATUS = "status";
        String REQUEST_ID = "request_id";
        String ALGO_VERSION = "algoVersion";
        String SOURCE_PAGE = "source_page";
        String PAGE_NAME = "page_name";
    }

    /**
     * AuthorContentParams and AuthorContentClickParams both declare AUTHOR_ID and CONTENT_ID. A
     * type implementing both would have to qualify those names, because Java treats an unqualified
     * field inherited from two interfaces as ambiguous.
     */
    public interface AuthorContentParams extends BaseParams {
        String AUTHOR_ID = "author_id";
        String AUTHOR_NAME = "author_name";
        String CONTENT_ID = "content_id";
        String PAGE_NAME = "page_name";
    }

    public interface AuthorContentClickParams extends BaseParams {
        String AUTHOR_ID = "author_id";
        String AUTHOR_NAME = "author_name";
        String TYPE = "type";
        String CONTENT_ID = "content_id";
        String PAGE_NAME = "page_name";
    }

    /**
     * The only group with SEARCH_ID and KEYWORD.
     */
    public interface SearchParams extends BaseParams {

        String SEARCH_ID = "search_id";
        String TYPE = "type";
        String KEYWORD = "keyword";
        String REQUEST_ID = "request_id";
        String ALGO_VERSION = "algoVersion";
        String PAGE_NAME = "page_name";
        String SOURCE_PAGE = "source_page";
    }

    /**
     * The only group that declares MODULE = "module".
     */
    public interface ChannelContentParams extends BaseParams {
        String CONTENT_ID = "content_id";
        String CONTENT_TITLE = "content_title";
        String CONTENT_TYPE = "content_type";
        String CHANNEL_ID = "channel_id";
        String CHANNEL_NAME = "channel_name";
        String POS = "pos";
        String AUTHOR_ID = "author_id";
        String AUTHOR_NAME = "author_name";
        String REQUEST_ID = "request_id";
        String ALGO_VERSION = "algoVersion";
        String PAGE_NAME = "page_name";
        String MODULE = "module";
    }

    /**
     * 内容播放时长
     */
    public interface PlayDurationParams extends BaseParams {
        /**
         * The only group with PLAYTIME, which is declared separately from DURATION.
         */
        String CONTENT_ID = "content_id";
        String CONTENT_TITLE = "content_title";
        String CONTENT_TYPE = "content_type";
        String CHANNEL_ID = "channel_id";
        String CHANNEL_NAME = "channel_name";
        String POS = "pos";
        String AUTHOR_ID = "author_id";
        String REQUEST_ID = "request_id";
        String ALGO_VERSION = "algoVersion";
        String PAGE_NAME = "page_name";
        String DURATION = "duration";
        String PLAYTIME = "playtime";
    }

    public interface NicknameParams extends BaseParams {
        String NICKNAME = "nickname";
    }

    /**
     * Repeats NICKNAME from NicknameParams and adds STATUS and TYPE; neither interface extends the
     * other.
     */
    public interface NicknameStatusParams extends BaseParams {
        String NICKNAME = "nickname";
        String STATUS = "status";
        String TYPE = "type";
    }

    /**
     * Declares nothing, so it exposes only the inherited UID.
     */
    public interface EmptyParams extends BaseParams {}

    public interface PageNameParams extends BaseParams {
        String PAGE_NAME = "page_name";
    }

    public interface ActionParams extends BaseParams {
        String ACTION = "action";
    }

    /**
     * TagAuthorContentParams and TagAuthorContentAltParams declare the same eight keys with the
     * same values. Neither extends the other, so each must be edited on its own.
     */
    public interface TagAuthorContentParams extends BaseParams {
        String TAG_ID = "tag_id";
        String TAG_NAME = "tag_name";
        String AUTHOR_ID = "author_id";
        String AUTHOR_NAME = "author_name";
        String CONTENT_ID = "content_id";
        String CONTENT_TITLE = "content_title";
        String CONTENT_TYPE = "content_type";
        String PAGE_NAME = "page_name";
    }
    
    public interface TagAuthorContentAltParams extends BaseParams {
        String TAG_ID = "tag_id";
        String TAG_NAME = "tag_name";
        String AUTHOR_ID = "author_id";
        String AUTHOR_NAME = "author_name";
        String CONTENT_ID = "content_id";
        String CONTENT_TITLE = "content_title";
        String CONTENT_TYPE = "content_type";
        String PAGE_NAME = "page_name";
    }

    /**
     * AuthorContentTypeParams has CONTENT_TYPE; AuthorContentActionParams has the same keys
     * without it.
     */
    public interface AuthorContentTypeParams extends BaseParams {
        String AUTHOR_ID = "author_id";
        String AUTHOR_NAME = "author_name";
        String CONTENT_ID = "content_id";
        String CONTENT_TITLE = "content_title";
        String CONTENT_TYPE = "content_type";
        String ACTION =  "action";
    }

    public interface AuthorContentActionParams extends BaseParams {
        String AUTHOR_ID = "author_id";
        String AUTHOR_NAME = "author_name";
        String CONTENT_ID = "content_id";
        String CONTENT_TITLE = "content_title";
        String ACTION =  "action";
    }

    public interface TypeParams extends BaseParams {
        String TYPE = "type";
    }

    public interface ButtonParams extends BaseParams {
        String BUTTON = "button";
    }

    public interface NumberParams extends BaseParams {
        String NUMBER = "number";
    }

    /**
     * SplashParams, CardTypeParams, CardParams and TagParams each add TYPE beside their own id
     * keys.
     */
    public interface SplashParams extends BaseParams {
        String SPLASH_ID = "splash_id";
        String SPLASH_TYPE = "splash_type";
        String TYPE = "type";
    }

    public interface CardTypeParams extends BaseParams {
        String CARD_ID = "card_id";
        String TYPE = "type";
    }

    public interface CardParams extends BaseParams {
        String CARD_ID = "card_id";
        String CONTENT_ID = "content_id";
        String TYPE = "type";
    }

    public interface TagParams extends BaseParams {
        String TAG_ID = "tag_id";
        String TAG_NAME = "tag_name";
        String PAGE_NAME = "page_name";
        String TYPE = "type";
    }

    /**
     * 网络相关 视频源url
     */
    public interface NetworkParams extends BaseParams {
        /**
         * Carries network, operator and video URL keys plus two separate duration keys, one for
         * each interval named in their values.
         */
        String NETWORK = "network";
        String OPERATOR = "operator";
        String VIDEO_URL = "video_url";
        String DURATION_OF_REQUEST_AND_PLAY = "duration_of_request_and_play";
        String DURATION_OF_ENTRY_AND_REQUEST = "duration_of_entry_and_request";
    }

    public interface TypeTimeParams extends BaseParams {
        String TYPE = "type";
        String TIME = "time";
    }

    public interface BannerChannelParams extends BaseParams {
        String BANNER_ID = "banner_id";
        String CHANNEL = "channel";
        String PAGE_NAME = "page_name";
    }

    /**
     * BannerAuthorAltParams and BannerAuthorParams declare the same two keys, banner_id and
     * author_id.
     */
    public interface BannerAuthorAltParams extends BaseParams {
        String BANNER_ID = "banner_id";
        String AUTHOR_ID = "author_id";
    }

    public interface BannerAuthorParams extends BaseParams {
        String BANNER_ID = "banner_id";
        String AUTHOR_ID = "author_id";
    }

    /**
     * PAGE_NAME, CONTENT_ID and SOURCE_PAGE repeat values used in the content groups above.
     */
    public interface PageContentSourceParams extends BaseParams {
        String PAGE_NAME = "page_name";
        String CONTENT_ID = "content_id";
        String SOURCE_PAGE = "source_page";
    }

    public interface ContentTypeParams extends BaseParams {
        String TYPE = "type";
    }

    /**
     * Holds event names rather than parameter keys and does not extend BaseParams, so
     * EventNames.UID does not compile.
     */
    public interface EventNames {
        String CONTENT_COMMENT = "content_comment";
        String BROWSE_PROGRESS = "browse_progress";
        String CONTENT_FEEDBACK = "content_feedback";
        String APP_STAY_TIME = "app_stay_time";
        String PAGE_STAY_TIME = "page_stay_time";
        /**
         * 注册device id
         */
        String REGISTER_APP = "register_app";

        /**
         * 激活APP
         */
        String LAUNCH_APP = "launch_app";

        /**
         * 视频播放错误
         */
        String VIDEO_ERROR = "video_error";
        String TOKEN_LOSS = "token_loss";
    }

    /**
     * Holds only the two trace keys; the same literals are repeated inside many content groups
     * rather than inherited from here.
     */
    public interface RequestAlgoParams extends BaseParams {
        String REQUEST_ID = "request_id";
        String ALGO_VERSION = "algoVersion";
    }

}
