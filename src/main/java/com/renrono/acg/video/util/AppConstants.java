/*
 * Holds fixed strings, numbers and nested groups of codes used across the app, with no behaviour
 * of its own. Keys are compared by their text, so two constants with the same text address the
 * same entry wherever they serve as keys. VideoNavigator reads CONTENT_TYPE_KEY, the content.*
 * channel and id keys, sourcePageKey, requestIdKey and algoVersionKey, and checks
 * ContentTypeCodes. Several groups reuse the same small integers, so a bare value such as 2 does
 * not say which group it came from. Any change to a value here changes every place that reads it.
 */
package com.renrono.acg.video.util;

/**
 * 功能：常量汇总类
 */
public class AppConstants {

    /**
     * Search keys are dot-separated literals; changing the text of one breaks the pairing between
     * whatever code writes an entry under it and the code that reads it back.
     */
    public static final String searchNameKey = "search.name";
    public static final String searchKeyKey = "search.key";

    public static final String userInfoKey = "user.info";
    public static final String userInfoResultKey = "user.info.result";
    public static final String verifyCodeNextKey = "verify.code.next";
    /**
     * Plain integer literals with no further meaning attached in this class.
     */
    public static final int valueOne = 1;
    public static final int valueTwo = 2;
    public static final String opTokenKey = "optoken";
    public static final String publishTagsKey = "publish.tags";
    public static final String publishTagsResultKey = "publish.tags.result";
    public static final String changeImageListKey = "change.image.list";
    public static final String changeVideoKey = "change.video";

    public static final String searchTagKeyKey = "search.tag.key";
    public static final String searchTagColorKey = "search.tag.color";
    public static final String contentViewCountKey = "content.view.count";
    /**
     * DanmuParser compares the fifth timeline field against its own literal "dp" rather than this
     * constant, so editing this value alone does not change how danmu are parsed.
     */
    public static final String dpUnit = "dp";
    public static final String activityTagsAddedKey = "activity.tags.added";

    public static final String articleTypeKey = "article.type";
    public static final String articleTitleKey = "article.title";
    public static final String articleDescKey = "article.desc";
    public static final String articleImagesKey = "article.images";
    public static final String articleVideoKey = "article.video";
    public static final String articleContentKey = "article.content";

    public static final String pickFolderTypeKey = "pick.folder.type";
    public static final String pickFolderListKey = "pick.folder.list";
    public static final String pickFolderSelectedKey = "pick.folder.selected";

    /**
     * Fixed page addresses, used exactly as written; nothing in this class appends parameters to
     * them.
     */
    public static final String videoProtocolUrl = "https://www.videoapp.example/utils/html/videoProtocol.html";
    public static final String requestIdKey = "request.id";
    public static final String algoVersionKey = "algo.version";

    /**
     * The same character that DanmuParser splits a danmu timeline on, although that parser uses
     * its own literal.
     */
    public static final String separatorComma = ",";

    /**
     * code101 holds the same value as codeMinor101, code101Alt and ContentTypeCodes.VALUE_101, so
     * a comparison against any of them matches the same number.
     */
    public static final int code100 = 100;
    public static final int code101 = 101;

    public static final String sourcePageKey = "source.page";

    /**
     * A standalone numeric code; no other constant in this class shares its value.
     */
    public static final int code1001 = 1001;

    public static final String newUserStartActivityName = "newUserStartActivity";

    public static final String contentMyLikeKey = "content.mylike";
    public static final String appTag = "renrono";
    /**
     * Both suffixes end in .jpg and are meant to be appended to a base file name to form a
     * distinct file per purpose.
     */
    public static final String shareFileSuffix = ".share_file.jpg";
    public static final String cropFileSuffix = ".crop_file.jpg";
    /**
     * The "renrono." prefix is written into the literal and not built from appTag, so changing
     * appTag leaves this key unchanged.
     */
    public static final String videoPlayPosKey = "renrono.video.play.pos";
    public static final String fullImageUrlKey = "full.image.url";
    public static final int numberEighteen = 18;
    public static final String nicknameKey = "nickname";
    public static final int numberTen = 10;

    public static final int numberEight = 8;
    public static final String setNicknameParamKey = "set.nickname.param";
    public static final String nicknameTokenKey = "nickname.token";
    /**
     * Equal to code101 and code101Alt; all three compare equal.
     */
    public static final int codeMinor101 = 101;

    public static final String videoRecommendKey = "video.recommend";
    public static final String videoIdKey = "video.id";
    public static final String adCoverSuffix = ".ad_cover";
    public static final String swipeBackKey = "swipe.back";

    public static final String routeTypeKey = "route.type";

    public static final String myGoldUrl = "https://activity.videoapp.example/acgn-mygold/html/index.html";
    public static final String goldInviteUrl = "https://activity.videoapp.example/gold-invite/html/index.html";
    public static final String lspUrl = "https://activity.videoapp.example/acgn-lsp/html/index.html";
    public static final String rewardUrl = "https://www.videoapp.example/acgn-reward/html/index.html";

    /**
     * Written out as 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    public static final long oneDayMillis = 86400000;
    /**
     * The product is computed in int and only then widened to long: 1000 × 60 × 10 = 600,000.
     */
    public static final long tenMinutesMillis = 1000 * 60 * 10;
    public static final long thirtyMinutesMillis = 1000 * 60 * 30;
    public static final long fiveMinutesMillis = 1000 * 60 * 5;
    /**
     * 1000 × 60 × 60 × 24 × 3 = 259,200,000 still fits in an int; the same int expression for 30
     * days (2,592,000,000) would pass 2,147,483,647 and wrap around before being widened.
     */
    public static final long threeDaysMillis = 1000 * 60 * 60 * 24 * 3;
    public static final int code101Alt = 101;
    public static final String subscribeRankTabKey = "subscribe.rank.tab";
    public static final String subscribeSelectedKey = "subscribe.selected";
    public static final String homeTabTypeKey = "home.tab.type";
    public static final String homeTabNameKey = "home.tab.name";
    public static final String homeLabelTypeKey = "home.label.type";

    /**
     * VideoNavigator stores the content id, channel id and channel name under the three keys that
     * follow.
     */
    public static final String contentDataKey = "content.data";
    public static final String contentChannelIdKey = "content.channel.id";
    public static final String contentChannelNameKey = "content.channel.name";
    public static final String contentContentIdKey = "content.content.id";


    /**
     * 界面跳转参数 key
     **/
    public static final String IMAGE_LIST_KEY = "image.list";
    /**
     * Keys for passing data between screens; each is a plain string whose text must match on both
     * sides.
     */
    public static final String IMAGE_PERSONAL_KEY = "image.personal";
    /**
     * 内容类别 key
     **/
    public static final String CONTENT_ID_PARAM_KEY = "contentId";
    /**
     * VideoNavigator stores content.type under this key; CONTENT_ID_PARAM_KEY just above has the
     * same text as IntentKeys.CONTENT_ID and CONTENT_ID_2.
     */
    public static final String CONTENT_TYPE_KEY = "contentType";
    public static final String PAGE_ID_KEY = "page.id";
    public static final String AUTHOR_ID_KEY = "author.id";

    /**
     * Fields declared in an interface are implicitly public, static and final, so the repeated
     * modifiers in these groups add nothing.
     */
    public interface ChannelKinds {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
    }

    /**
     * Unlike most groups here, ListModes starts at 0.
     */
    public interface ListModes {
        public static final int VALUE_0 = 0;
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
    }

    public interface ContentTypes {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
    }

    public interface FlagKinds {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
    }

    public interface GenderKinds {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
    }

    public interface RoleKinds {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
    }

    /**
     * ErrorCodes and StatusCodes below hold the identical values 0 to 4, so a stored value alone
     * cannot tell the two apart.
     */
    public interface ErrorCodes {
        public static final int VALUE_0 = 0;
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
        public static final int VALUE_4 = 4;
    }

    public interface StatusCodes {
        public static final int VALUE_0 = 0;
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
        public static final int VALUE_4 = 4;
    }

    public interface TabKinds {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
    }

    public interface LevelKinds {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
        public static final int VALUE_4 = 4;
    }

    public interface FilterKinds {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
        public static final int VALUE_4 = 4;
    }

    /**
     * String states must be compared with equals(), not ==, once they come from parsed or stored
     * text.
     */
    public interface SwitchStates {
        public static final String OPEN = "open";
        public static final String CLOSE = "close";
    }

    public interface ReportTypes {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
        public static final int VALUE_4 = 4;
        public static final int VALUE_5 = 5;
        public static final int VALUE_6 = 6;
        public static final int VALUE_7 = 7;
    }

    public interface ToastTypes {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
    }

    /**
     * DanmuModes.AUTO has the same text as SearchTypes.AUTO, so a value read back cannot show
     * which group it was taken from.
     */
    public interface DanmuModes {
        public static final String UP = "up";
        public static final String DOWN = "down";
        public static final String AUTO = "auto";
        public static final String ICON = "icon";
    }

    public interface SearchTypes {
        public static final String HOTWORD = "hotword";
        public static final String HAND = "hand";
        public static final String AUTO = "auto";
        public static final String TAG = "tag";
    }

    /**
     * IntentKeys.CONTENT_ID, CONTENT_ID_2 and CONTENT_ID_PARAM_KEY share the text "contentId" and
     * therefore address one and the same entry.
     */
    public interface IntentKeys {
        public static final String CONTENT_ID = "contentId";
        public static final String IS_SEARCH = "is_search";
        public static final String CHECK_TYPE = "check_type";
        public static final String ACG_ROUTER = "acg_router";
        public static final String URL = "url";
        public static final String FRAGMENT_TYPE = "fragment_type";
        public static final String JUMP = "jump";

        /**
         * Fragment names used as values, presumably under FRAGMENT_TYPE; matching is by exact
         * text.
         */
        public static final String FRAGMENT_SEARCH = "fragment_search";
        public static final String FRAGMENT_HOME = "fragment_home";
        public static final String FRAGMENT_SUBSCRIBE = "fragment_subscribe";
        public static final String FRAGMENT_SHORT_VIDEO = "fragment_short_video";
        public static final String FRAGMENT_ME = "fragment_me";

        public static final String CONTENT_ID_2 = "contentId";
        public static final String AUTHOR_ID = "authorId";
        public static final String TAG_ID = "tag_id";
        public static final String AUTHOR_NAME = "author_name";
        public static final String CONTENT_TITLE = "content_title";
        public static final String CONTENT_TYPE = "content_type";
        public static final String PAGE_NAME = "page_name";
        public static final String SEARCH_KEYWORD = "search_keyword";
        public static final String BANNEL_ID = "bannel_id";
        public static final String CHANNEL_SOURCE = "channel_source";
        public static final String MSG_TYPE = "msg_type";
        public static final String DANMU_ID = "danmu_id";
    }

    public interface ViewStyles {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
        public static final int VALUE_4 = 4;
    }

    /**
     * Ten page codes numbered consecutively from 1.
     */
    public interface PageTypes {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
        public static final int VALUE_4 = 4;
        public static final int VALUE_5 = 5;
        public static final int VALUE_6 = 6;
        public static final int VALUE_7 = 7;
        public static final int VALUE_8 = 8;
        public static final int VALUE_9 = 9;
        public static final int VALUE_10 = 10;

    }

    public interface SortTypes {
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;
        public static final int VALUE_3 = 3;
        public static final int VALUE_4 = 4;
    }

    /**
     * 内容类型码
     */
    public interface ContentTypeCodes {
        /**
         * Declared out of numeric order, so the position of a field says nothing about its value.
         * VideoNavigator opens the video screen only for VALUE_101 and VALUE_301.
         */
        public static final int VALUE_101 = 101;
        public static final int VALUE_201 = 201;
        public static final int VALUE_202 = 202;
        public static final int VALUE_205 = 205;
        public static final int VALUE_204 = 204;
        public static final int VALUE_203 = 203;
        public static final int VALUE_301 = 301;
        public static final int VALUE_401 = 401;
        public static final int VALUE_207 = 207;
        public static final int VALUE_206 = 206;
        public static final int VALUE_209 = 209;
        public static final int VALUE_501 = 501;
        public static final int VALUE_502 = 502;
        public static final int VALUE_503 = 503;
        public static final int VALUE_504 = 504;

    }

    /**
     * MessageChannels.INVITE has the same text as ActionTypes.INVITE.
     */
    public interface MessageChannels {
        public static final String PUSH = "push";
        public static final String MESSAGE = "message";
        public static final String BANNEL = "bannel";
        public static final String SERVER = "server";
        public static final String PAGE_SPLASH = "page_splash";
        public static final String COINS = "coins";
        public static final String INVITE = "invite";
    }

    /**
     * Start and complete events come in pairs for web and request loading; graphic loading has
     * only a start event here.
     */
    public interface LoadEvents {
        public static final String GRAPHIC_START = "graphic_start";
        public static final String WEB_START = "web_start";
        public static final String WEB_COMPLETE = "web_complete";
        public static final String REQUEST_START = "request_start";
        public static final String REQUEST_COMPLETE = "request_complete";
    }

    /**
     * Action names are lowercase literals; GOLD, INVITE and CODE carry no inline description.
     */
    public interface ActionTypes {
        //查看内容
        public static final String LOOK = "look";
        //签到
        public static final String SIGN = "sign";
        //点赞
        public static final String LIKE = "like";
        public static final String GOLD = "gold";
        public static final String INVITE = "invite";
        public static final String CODE = "code";
    }

    /**
     * Two tab names, compared by their exact text.
     */
    public interface DetailTabs {
        public static final String LIST = "list";
        public static final String DETAILS = "details";
    }
}
