/*
 * Groups the strings sent with tracking events into nested interfaces, one per area. The areas are
 * card types, theme, login, notices, sources, player actions, in-page actions, settings, the user
 * page, the home page, page names and event names. Interface fields are implicitly public, static
 * and final, so each group is only a namespace of constants. TrackHelper reads CardType and
 * LikeNotice. Several values repeat across groups, and once sent, equal strings cannot be told
 * apart by which constant produced them.
 */
package com.renrono.acg.video.stats;

/**
 * Utility class to hold tracking constants
 */
public class TrackingConstants {

    /**
     * TrackHelper.cardTypeName returns AUTHOR for type 1 but writes graphic, video and activity
     * itself. ACTIVITY matches its type 4 text only because the values are equal, and TAG and AD
     * have no branch there.
     */
    public interface CardType {
        public static final String TAG = "tag";
        public static final String AUTHOR = "author";
        public static final String ACTIVITY = "activity";
        public static final String AD = "ad";
    }

    /**
     * Three theme action strings with short, unprefixed values; CLICK is the bare word click.
     */
    public interface ThemeEvents {
        public static final String ACTION_CLICK_SKIN = "skin";
        public static final String ACTION_CLICK_AUTO = "auto";
        public static final String ACTION_CLICK = "click";
    }

    /**
     * Holds two sets in one group: the ACTION_TYPE values and, from POSITION_PHONE_LOGIN on, the
     * POSITION values. Nothing in the strings marks which set a value belongs to.
     */
    public interface LoginEvents {
        public static final String ACTION_TYPE_GETCODE = "get_code";
        public static final String ACTION_TYPE_LOGIN_TYPE_PHONE = "login_type_phone";
        public static final String ACTION_TYPE_LOGIN_TYPE_PASSWORD = "login_type_password";
        public static final String ACTION_TYPE_USER_PROTOCOL = "user_protocol";

        public static final String POSITION_PHONE_LOGIN = "phone_login";
        public static final String POSITION_PASSWORD_LOGIN = "password_login";
        /**
         * POSITION_QQ and POSITION_WEIBO equal LoginType's QQ and WEIBO values. POSITION_WECHAT is
         * wechat, while LoginType's counterpart is wchat, so the two groups do not substitute for
         * each other there.
         */
        public static final String POSITION_QQ = "qq";
        public static final String POSITION_WECHAT = "wechat";
        public static final String POSITION_WEIBO = "weibo";
    }

    /**
     * These are the values TrackHelper.likeNoticeName returns for notice types 1 to 4, in
     * declaration order.
     */
    public interface LikeNotice {
        public static final String CONTENT_NEW_LIKE = "content_new_like";
        public static final String DANMAKU_NEW_LIKE = "danmaku_new_like";
        public static final String DANMAKU_NEW_REPLY = "danmaku_new_reply";
        public static final String CONTENT_NEW_DANMAKU = "content_new_danmaku";
    }

    /**
     * phone and password differ from LoginEvents' login_type_phone and login_type_password, so the
     * two groups do not substitute for each other.
     */
    public interface LoginType {
        public static final String LOGIN_TYPE_PHONE = "phone";
        public static final String LOGIN_TYPE_PASSWORD = "password";
        public static final String LOGIN_TYPE_QQ = "qq";
        public static final String LOGIN_TYPE_WCHAT = "wchat";
        public static final String LOGIN_TYPE_WEIBO = "weibo";
    }

    /**
     * detail_content also appears in PageSource, and video_full in ShareSource and
     * ContentPosition, while reply appears nowhere else.
     */
    public interface ViewSource {
        public static final String ViewSource_VIDEO_FULL = "video_full";
        public static final String ViewSource_DETAIL_CONTENT = "detail_content";
        public static final String ViewSource_REPLY = "reply";
    }

    /**
     * SOURCE_LIKE is like, the same text as PlayerAction.LIKE, and SOURCE_AUTHOR is author, the
     * same as CardType.AUTHOR.
     */
    public interface PageSource {
        //埋点中主页位置
        public static final String SOURCE_MAIN = "main";
        public static final String SOURCE_DETAIL_CONTENT = "detail_content";
        public static final String SOURCE_AUTHOR = "author";
        //埋点中搜索页位置
        public static final String SOURCE_SEARCH = "search";
        //埋点中 我的喜欢 页位置
        public static final String SOURCE_LIKE = "like";
    }

    /**
     * The first three values equal ContentPosition's three, so a share source and a content
     * position with the same name send the same text. H5_SHARE and GOLD_INVITE exist only here.
     */
    public interface ShareSource {
        public static final String DETAIL_UNDER_CONTENT = "detail_under_content";
        public static final String DETAIL_BOTTOM = "detail_bottom";
        public static final String VIDEO_FULL = "video_full";
        public static final String H5_SHARE = "h5_share";
        public static final String GOLD_INVITE = "gold_invite";
    }

    /**
     * A subset of ShareSource's values, with identical text.
     */
    public interface ContentPosition {
        public static final String DETAIL_UNDER_CONTENT = "detail_under_content";
        public static final String DETAIL_BOTTOM = "detail_bottom";
        public static final String VIDEO_FULL = "video_full";
    }

    /**
     * TAG_HOT is tag_hot, which differs from HomeEvents.HOT_TAG, hot_tag.
     */
    public interface SearchSource {
        public static final String TAG_HOT = "tag_hot";
        public static final String HISTORY_SEARCH = "history_search";
    }

    /**
     * SEND_DANMU has the same value as ActionEvents.SEND_DANMU, and LIKE the same as
     * PageSource.SOURCE_LIKE, so the string alone does not show which constant produced it.
     */
    public interface PlayerAction {
        public static final String PLAY = "play";
        public static final String PAUSE = "pause";
        public static final String CLOSE_DANMU = "close_danmu";
        public static final String OPEN_DANMU = "open_danmu";
        public static final String SEND_DANMU = "send_danmu";
        public static final String SHARE = "share";
        public static final String LIKE = "like";//点赞
        public static final String UNLIKE = "unlike";//踩
        public static final String MODE_TO_FULL = "mode_to_full";//转化为全屏模式
        public static final String MODE_TO_VERTICAL = "mode_to_vertical";//转化为竖屏模式
        /**
         * DRAP_PROGRESS covers both directions in one string, while GESTURE_RIGHT and GESTURE_LEFT
         * report them separately.
         */
        public static final String DRAP_PROGRESS = "drap_progress";//说明: 快进与快退
        public static final String GESTURE_RIGHT = "gesture_right";//说明: 快进
        public static final String GESTURE_LEFT = "gesture_left";//说明: 快退
        public static final String AVATAR = "avatar";//说明: 点击头像
        /**
         * subscribe_flay and subscribe are two different strings for subscribing, and only
         * UN_SUBSCRIBE reports the reverse change.
         */
        public static final String SUBSCRIBE_FLAY = "subscribe_flay";//说明：从未订阅状态变成订阅状态
        public static final String SUBSCRIBE = "subscribe";
        public static final String UN_SUBSCRIBE = "un_subscribe";//说明：从订阅状态变成未订阅状态
        public static final String FAVORITE = "favorite";//说明：从未收藏状态变成收藏状态
        public static final String UN_FAVORITE = "un_favorite";//说明：从收藏状态变成未收藏状态
    }

    /**
     * In-page action strings for detail pages, danmaku, sharing, tags, authors and photos.
     * SUBSCRIBE_AUTHOR and SUBSCRIBE_AUTHOR_ALT hold the same text, subscribe_author, so reports
     * from either cannot be told apart. TAG is tag, equal to CardType.TAG, and SEND_DANMU repeats
     * PlayerAction.SEND_DANMU. Graphic and video danmaku values carry graphic_ or video_ prefixes,
     * and that prefix is all that separates the two pages' parallel actions.
     */
    public interface ActionEvents {
        //图文页关闭全部弹幕
        public static final String GRAPHIC_CLOSE_ALL_DANMU = "graphic_close_all_danmu";
        //图文页打开全部弹幕
        public static final String GRAPHIC_OPEN_ALL_DANMU = "graphic_open_all_danmu";
        //图文页半屏打开弹幕
        public static final String GRAPHIC_OPEN_DANMU_HALF_SCREEN = "graphic_open_danmu_half_screen";
        //图文页全屏打开弹幕
        public static final String GRAPHIC_OPEN_DANMU_FULL_SCREEN = "graphic_open_danmu_full_screen";
        //图文页打开单个弹幕
        public static final String GRAPHIC_OPEN_ONE_DANMU = "graphic_open_one_danmu";
        //图文页关闭单个弹幕
        public static final String GRAPHIC_CLOSE_ONE_DANMU = "graphic_close_one_danmu";
        //视频页关闭全部弹幕
        public static final String VIDEO_CLOSE_ALL_DANMU = "video_close_all_danmu";
        //视频页打开全部弹幕
        public static final String VIDEO_OPEN_ALL_DANMU = "video_open_all_danmu";
        //作者下方分享
        public static final String SHARE_UNDER_AUTHOR = "share_under_author";
        //底部分享
        public static final String SHARE_ON_BOTTOM = "share_on_bottom";
        //图文页放大图片
        public static final String GRAPHIC_ZOOM_IMAGE = "graphic_zoom_image";
        //作者下方点赞
        public static final String LIKE_UP_AUTHOR = "like_up_author";
        //作者下方不喜欢
        public static final String UNLIKE_UP_AUTHOR = "unlike_up_author";
        //底部点赞
        public static final String LIKE_ON_BOTTOM = "like_on_bottom";
        //底部不喜欢
        public static final String UNLIKE_ON_BOTTOM = "unlike_on_bottom";
        //发送弹幕
        public static final String SEND_DANMU = "send_danmu";
        //编辑定制TAG
        public static final String TAG = "tag";
        //屏蔽TAG
        public static final String SHIELD_TAG = "shield_tag";
        //点击作者头像
        public static final String AUTHOR_AVATAR = "author_avatar";
        //订阅作者
        public static final String SUBSCRIBE_AUTHOR = "subscribe_author";
        //订阅作者
        public static final String SUBSCRIBE_AUTHOR_ALT = "subscribe_author";
        //取消订阅作者
        public static final String UNSUBSCRIBE_AUTHOR = "unsubscribe_author";
        //弹幕举报
        public static final String DANMU_REPORT = "danmu_report";
        //弹幕举报成功
        public static final String DANMU_REPORT_SUCCESS = "danmu_report_success";
        //弹幕点赞
        public static final String DANMU_LIKE = "danmu_like";
        //弹幕回复
        public static final String DANMU_REPLY = "danmu_reply";
        //点击推荐内容
        public static final String RECOMMEND_CONTENT = "recommend_content";
        //将图片分享给好友
        public static final String SHARE_PHOTO_TO_FRIEND = "share_photo_to_friend";
        //将图片作为表情发送
        public static final String SEND_PHOTO_AS_EXPRESSION = "send_photo_as_expression";
        //将图片设置成手机壁纸
        public static final String SET_PHOTO_AS_WALLPAPER = "set_photo_as_wallpaper";
        //保存图片到本地
        public static final String SAVE_PHOTO = "save_photo";

    }

    /**
     * Toggle strings come in open_ and close_ pairs for update, reply, system notification,
     * save-net mode and the coins window, alongside single actions. ABOUT equals MineEvents.ABOUT.
     * FEED_BACK is feed_back while MineEvents.FEEDBACK is feedback, so those two differ.
     */
    public interface SettingEvents {

        //打开自动更新
        public static final String OPEN_UPDATE = "open_update";

        //关闭自动更新
        public static final String CLOSE_UPDATE = "close_update";

        //打开回复
        public static final String OPEN_REPLY = "open_reply";

        //关闭回复
        public static final String CLOSE_REPLY = "close_reply";

        //打开系统通知
        public static final String OPEN_SYSTEM_NOTIFICATION = "open_system_notification";

        //关闭系统通知
        public static final String CLOSE_SYSTEM_NOTIFICATION = "close_system_notification";

        //打开省流量模式
        public static final String OPEN_SAVE_NET_MODE = "open_save_net_mode";

        //关闭省流量模式
        public static final String CLOSE_SAVE_NET_MODE = "close_save_net_mode";

        //点击检查更新
        public static final String CLICK_CHECK_UPDATE = "click_check_update";

        //退出账号
        public static final String LOGOUT = "logout";

        //关于
        public static final String ABOUT = "about";

        //意见反馈
        public static final String FEED_BACK = "feed_back";

        //招募作者计划
        public static final String RECRUIT_AUTHOR_PLAN = "recruit_author_plan";

        //开启金币窗口
        public static final String OPEN_COINS_WINDOWS = "open_coins_windows";

        //关闭金币窗口
        public static final String CLOSE_COINS_WINDOWS = "close_coins_windows";
    }

    /**
     * User page entry strings. ABOUT shares its text with SettingEvents.ABOUT, and FEEDBACK,
     * SETTING and ABOUT are plain words without any page prefix.
     */
    public interface MineEvents {
        //用户头像
        public static final String USER_AVATAR = "user_avatar";
        //关注
        public static final String FOCUS = "focus";
        //点赞的话题
        public static final String THUMB_TOPIC = "thumb_topic";
        //阅读话题
        public static final String READ_TOPIC = "read_topic";
        //签到
        public static final String SIGN = "sign";
        //金币
        public static final String COINS = "coins";
        //设置
        public static final String SETTING = "setting";
        //关于
        public static final String ABOUT = "about";
        //意见反馈
        public static final String FEEDBACK = "feedback";
        //邀请新用户
        public static final String INVITE_NEW_USER = "invite_new_user";
        //输入邀请码
        public static final String INPUT_INVITE_CODE = "input_invite_code";
    }

    /**
     * Follow actions come in pairs where the undo value adds a del_ prefix: hot_author_focus
     * against del_hot_author_focus, and like_author_focus against del_like_author_focus. The
     * avatars of both author lists get their own _avatar value. HOT_TAG is hot_tag, not
     * SearchSource.TAG_HOT.
     */
    public interface HomeEvents {
        //首页顶部滑块
        public static final String BANNER = "banner";
        //热门tag
        public static final String HOT_TAG = "hot_tag";
        //热门作者
        public static final String HOT_AUTHOR = "hot_author";
        //热门作者关注
        public static final String HOT_AUTHOR_FOCUS = "hot_author_focus";
        //取消关注
        public static final String DEL_HOT_AUTHOR_FOCUS = "del_hot_author_focus";
        //猜你喜欢的作者
        public static final String LIKE_AUTHOR = "like_author";
        //我的订阅按钮
        public static final String MY_SUBSCRIBE = "my_subscribe";
        //猜你喜欢作者关注
        public static final String LIKE_AUTHOR_FOCUS = "like_author_focus";
        //取消关注
        public static final String DEL_LIKE_AUTHOR_FOCUS = "del_like_author_focus";
        //热门作者头像
        public static final String HOT_AUTHOR_AVATAR = "hot_author_avatar";
        //猜你喜欢作者头像
        public static final String LIKE_AUTHOR_AVATAR = "like_author_avatar";
    }


    /**
     * Case is part of each value: some begin with Page_ and others with page_, so a name must be
     * copied exactly rather than rebuilt from its constant name. AUTHOR_CARD, TAG_CARD,
     * ACTIVITY_CARD and AD_CARD end in _card, so they never equal the CardType values author, tag,
     * activity and ad. TrackHelper.IGNORED_PAGE, null, is not among these names.
     */
    public interface PageNames {
        /**
         * Page_feed_back differs from the feed_back and feedback event values.
         */
        public static final String PAGE_FEED_BACK = "Page_feed_back";
        public static final String PAGE_ABOUT = "Page_about";
        /**
         * Uses the lower-case page_ prefix, unlike the two names above it.
         */
        public static final String PAGE_MY_WALLET = "page_my_wallet";
        /**
         * PAGE_VIDEO_DETAILS, PAGE_VIDEO_PLAY and PAGE_FRAGMENT_VIDEO hold three different
         * strings.
         */
        public static final String PAGE_VIDEO_DETAILS = "Page_video_details";
        public static final String PAGE_MAIN_COMMAND = "page_main_command";
        public static final String PAGE_MAIN_CHANNEL = "page_main_channel";
        //视频播放页
        public static final String PAGE_VIDEO_PLAY = "page_video_play";
        //频道页
        public static final String PAGE_CHANNEL = "page_channel";
        public static final String PAGE_FOLLOW = "page_follow";
        //活动页面
        public static final String PAGE_ACTIVITY_H5 = "page_activity_h5";
        //简单web的fragment
        public static final String PAGE_FRAGMENT_H5 = "page_fragment_h5";
        public static final String PAGE_FRAGMENT_GOLD = "page_fragment_gold";
        public static final String PAGE_SEARCH = "Page_search";
        /**
         * The four search result names share the page_search_result_ prefix, followed by general,
         * author, video or article.
         */
        public static final String PAGE_SEARCH_RESULT_GENERAL = "page_search_result_general";
        public static final String PAGE_SEARCH_RESULT_AUTHOR = "page_search_result_author";
        public static final String PAGE_SEARCH_RESULT_VIDEO = "page_search_result_video";
        public static final String PAGE_SEARCH_RESULT_ARTICLE = "page_search_result_article";
        public static final String PAGE_MODIFY_USERINFO = "page_modify_userinfo";
        public static final String PAGE_MY_SUBSCRIBE_AUTHOR = "Page_my_subscribe_author";
        public static final String PAGE_NICKNAME = "Page_nickname";
        public static final String PAGE_PASSWORD_FIND = "Page_password_find";
        public static final String PAGE_SPLASH_ACTIVITY = "Page_splash_activity";
        public static final String PAGE_VERIFY_CODE_ACCTIVITY = "page_verify_code_acctivity";
        public static final String PAGE_WEIXIN_RESULT_ACTIVITY = "page_weixin_result_activity";
        public static final String PAGE_IMAGE_FRAGMENT = "Page_image_fragment";
        public static final String PAGE_INVITE_NEW_USER = "page_invite_new_user";
        public static final String PAGE_MY_SUBSCRIBE = "Page_my_subscribe";
        public static final String PAGE_SET_NICKNAME = "page_set_nickname";
        /**
         * page_splash and Page_splash_activity are different values.
         */
        public static final String PAGE_SPLASH = "page_splash";
        public static final String PAGE_MY_COINS = "page_my_coins";
        /** 作者卡片 */
        public static final String AUTHOR_CARD = "author_card";
        /** 话题卡片 */
        public static final String TAG_CARD = "tag_card";
        /** 活动卡片 */
        public static final String ACTIVITY_CARD = "activity_card";
        /** 广告卡片 */
        public static final String AD_CARD = "ad_card";
        /**
         * Most values from here on use the Page_ form, though page_fragment_video and
         * page_mini_video keep page_.
         */
        public static final String PAGE_SEARCH_TAG = "Page_search_tag";
        public static final String PAGE_MY_COMMENT = "Page_my_comment";
        public static final String PAGE_ADD_TAG = "Page_add_tag";
        public static final String PAGE_CHANGE_IMAGE = "Page_change_image";
        public static final String PAGE_FOLDER = "Page_folder";
        public static final String PAGE_IMAGE = "Page_image";
        public static final String PAGE_PROTOCOL = "Page_protocol";
        public static final String PAGE_GRAPHIC_DETAILS = "Page_graphic_details";
        public static final String PAGE_FRAGMENT_VIDEO = "page_fragment_video";
        public static final String PAGE_AUTHOR = "Page_author";
        public static final String PAGE_GUIDE_ACTIVITY = "Page_guide_activity";
        public static final String PAGE_GUIDE_ONE = "Page_guide_one";
        public static final String PAGE_GUIDE_TWO = "Page_guide_two";
        public static final String PAGE_GUIDE_THREE = "Page_guide_three";
        /**
         * PAGE_MY_LIKE_ACTIVITY and PAGE_MY_LIKE are two separate values, as are
         * PAGE_LOGIN_ACTIVITY and PAGE_LOGIN below.
         */
        public static final String PAGE_MY_LIKE_ACTIVITY = "Page_my_like_activity";
        public static final String PAGE_MY_LIKE = "Page_my_like";
        public static final String PAGE_MY_LOOK = "Page_my_look";
        public static final String PAGE_CHECK_IN = "Page_check_in";
        public static final String PAGE_SETTING = "Page_setting";
        public static final String PAGE_LOGIN_ACTIVITY = "Page_login_activity";
        public static final String PAGE_REGISTER = "Page_register";
        public static final String PAGE_MINI_VIDEO = "page_mini_video";
        public static final String PAGE_FIND = "Page_find";
        public static final String PAGE_LOGIN = "Page_login";
        public static final String PAGE_USERCENTER = "Page_usercenter";
    }

    /**
     * Event name strings grouped by topic: content and video, channels, search and guide, activity
     * page clicks, content interactions, find page modules and clicks, user center, cards and
     * tags, and popups. Where a topic has both an exposure and a click, the values use exposure_
     * and click_ prefixes. SEARCH here is search, the same text as PageSource.SOURCE_SEARCH.
     */
    public interface EventNames {
        //内容曝光
        public static final String CONTENT_EXPOSURE = "content_exposure";
        //内容刷新
        public static final String CONTENT_REFRESH = "content_refresh";
        //视频播放
        public static final String VIDEO_PLAY = "video_play";
        //点击频道管理
        public static final String CHANNEL_MANAGER = "channel_manager";
        //选择频道
        public static final String CHANNEL_CLICK = "channel_click";
        //点击进入作者主页
        public static final String AUTHOR_CLICK = "author_click";
        //搜索
        public static final String SEARCH = "search";
        //新用户指导
        public static final String USER_GUIDE = "user_guide";
        //登陆状态
        public static final String LOGIN_STATUS = "login_status";

        //点击活动页分享
        public static final String CLICK_ACTIVITY_SHARE = "click_activity_share";
        //点击活动页关注
        public static final String CLICK_ACTIVITY_FOLLOW = "click_activity_follow";
        //点击活动页进入作者页面
        public static final String CLICK_ACTIVITY_ENTRY_AUTHOR_PAGE = "click_activity_entry_author_page";
        /**
         * content_click differs from click_content_detail_page, so the two content clicks report
         * separately.
         */
        public static final String CONTENT_CLICK = "content_click";
        //关注作者
        public static final String AUTHOR_FOCUS = "author_focus";

        //点赞
        public static final String CONTENT_LIKE = "content_like";
        //分享
        public static final String CONTENT_SHARE = "content_share";
        //弹幕
        public static final String CONTENT_DANMKU = "content_danmku";

        //页面曝光
        public static final String EXPOSURE_ALL_PAGE = "exposure_all_page";

        //模块：找图主框架
        public static final String MODULE_PAGE_FIND_CONTENT_LIST = "module_page_find_content_list";
        //点击全部
        public static final String CLICK_FIND_ALL = "click_find_all";
        //点击找图banner
        public static final String CLICK_FIND_BANNER = "click_find_banner";
        //点击找图-热门标签
        public static final String CLICK_FIND_TAG = "click_find_tag";
        //点击找图-推荐关注作者
        public static final String CLICK_FIND_FOCUS_AUTHOR = "click_find_focus_author";
        //点击内容详情页
        public static final String CLICK_CONTENT_DETAIL_PAGE = "click_content_detail_page";
        //点击播放
        public static final String CLICK_VIDEO_PLAY = "click_video_play";
        //点击进入个人中心
        public static final String CLICK_USER_CENTER = "click_user_center";
        //点击签到
        public static final String CLICK_SIGN_IN = "click_sign_in";
        //点击设置
        public static final String CLICK_SETTING = "click_setting";
        //点击全部标签
        public static final String CLICK_ALL_TAG = "click_all_tag";
        //点击设置-屏蔽全部标签
        public static final String CLICK_SHIELD_ALL_TAG = "click_shield_all_tag";
        //点击消息页面
        public static final String CLICK_NEWS = "click_news";
        //点击登录页面
        public static final String CLICK_PAGE_LOGIN = "click_page_login";

        //滑动视频页面
        public static final String SLIDE_VIDEO_PAGE = "slide_video_page";
        //曝光闪屏
        public static final String EXPOSURE_SPLASH_PAGE = "exposure_splash_page";
        //卡片模块曝光
        public static final String CARD_EXPOSURE = "card_exposure";
        //点击卡片
        public static final String CLICK_CARD = "click_card";
        //点击添加标签-添加自定义标签
        public static final String CLICK_ADD_TAG = "click_add_tag";
        //视频播放问题追踪
        public static final String VIDEO_PLAY_PROBLEM_TRACK = "video_play_problem_track";

        //点击新用户前7天弹窗
        public static final String CLICK_NEW_USER_7DAYS_LAUNCH_WINDOW = "click_new_user_7days_launch_window";
        //红包弹窗-曝光
        public static final String EXPOSURE_RED_BAG = "exposure_red_bag";
        //红包弹窗-点击
        public static final String CLICK_RED_BAG = "click_red_bag";
    }

}
