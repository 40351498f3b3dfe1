/*
 * Turns UI actions such as exposures, clicks, likes, danmaku, shares, plays, page stays and errors
 * into event model objects and hands them to StatsReporter, and for some events also to
 * EventReporter. Most methods fill a new info object from their arguments and make one
 * StatsReporter call. Overloads taking ContentRecommend or ContentDetail unpack or convert the
 * item and delegate to a fuller overload. Id sets reached through getInstance() are checked before
 * ContentExposureInfo exposure, card exposure and video error reports so that repeats are dropped.
 * Many methods fall back to TrackHelper.lastPageName when a page or module argument is null or
 * empty.
 */
package com.renrono.acg.video.stats;

import android.text.TextUtils;

import com.renrono.acg.video.activity.BaseActivity;
import com.renrono.acg.video.bean.Author;
import com.renrono.acg.video.bean.ContentDetail;
import com.renrono.acg.video.bean.ContentRecommend;
import com.renrono.acg.video.fragment.BaseFragment;
import com.renrono.acg.video.router.Router;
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
import com.renrono.acg.video.event.model.PlayProgressInfo;
import com.renrono.acg.video.event.model.PlaybackInfo;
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
import com.renrono.acg.video.event.tracking.EventReporter;

/**
 * 数据上报接口调用类
 */
public class Analytics {

    /**
     * 内容曝光上报
     */
    public static void reportContentExposure(ContentRecommend data, String sourcePage) {
        // Passes the recommendation straight to StatsReporter with no SeenIdSet check, unlike
        // reportRecommendExposure, which converts the same input and goes through the
        // deduplicating overload below.
        StatsReporter.reportContentExposure(data, sourcePage);
    }

    public static void reportContentExposure(ContentExposureInfo data) {
        // 进行去重
        if (SeenIdSet.getInstance().containsOrAdd(data.contentId)) {
            // When SeenIdSet flags the contentId, the call ends here before either reporter runs.
            return;
        }
        EventReporter.reportContentExposureInfo(data);
        // EventReporter gets every exposure that passes the id check; the channel exposure to
        // StatsReporter is sent only when pageName is non-empty according to
        // TrackHelper.isEmptyOrNull.
        if (data != null && !TrackHelper.isEmptyOrNull(data.pageName)) {
            StatsReporter.reportChannelContentExposure(data);
        }
    }

    /**
     * 内容推荐信息曝光上报
     */
    public static void reportRecommendExposure(ContentRecommend data, String source) {
        // Conversion to ContentExposureInfo via TrackHelper.recommendToTrackData routes this
        // report through the SeenIdSet check in the overload above.
        reportContentExposure(TrackHelper.recommendToTrackData(data, source));
    }

    public static void reportExposureTitle(String title) {
        StatsReporter.reportExposureTitle(title);
    }

    public static void reportContentClick(int contentType, long contentId, long duration, String title, String pageName) {
        // Only the five given fields are set; status, author name, channel, url, cover url and the
        // start and end times keep VideoDetailInfo's defaults.
        VideoDetailInfo info = new VideoDetailInfo();
        info.contentId = contentId;
        info.title = title;
        info.contentType = contentType;
        info.duration = duration;
        info.pageName = pageName;

        StatsReporter.reportContentClick(info);
    }

    public static void reportContentClick(ContentDetail item, String sourcePage,
                                          long startTime, long endTime) {
        if (item != null) {
            // An absent author is sent as -1. status and channelId get -1 and authorName gets an
            // empty string because this overload has no values for them, and the item's requestId
            // and algoVersion pass through unchanged.
            long authorId = item.author != null ? item.author.uid : -1;
            reportContentClick(item.contentId, item.title, item.type,
                    -1, "", -1, authorId, item.requestId,
                    item.algoVersion, sourcePage, startTime, endTime);
        }
    }

    public static void reportContentClick(ContentRecommend item, String sourcePage,
                                          long startTime, long endTime) {
        if (item != null) {
            // Same shape as the ContentDetail overload, except that a recommendation supplies no
            // request id, so an empty string is sent, and item.algorithm fills the algoVersion
            // argument.
            long authorId = item.author != null ? item.author.uid : -1;
            reportContentClick(item.contentId, item.title, item.type,
                    -1, "", -1, authorId, "",
                    item.algorithm, sourcePage, startTime, endTime);
        }
    }


    public static void reportContentClick(long contentId, String title, int contentType,
                                          int status, String authorName, int channelId,
                                          long duration, String requestId, String algoVersion,
                                          String sourcePage, long startTime, long endTime) {
        // Copies all twelve arguments, with requestId stored in url and algoVersion in coverUrl;
        // since duration, startTime and endTime are all long, swapped arguments still compile
        // without error.
        VideoDetailInfo info = new VideoDetailInfo();
        info.contentId = contentId;
        info.title = title;
        info.contentType = contentType;
        info.status = status;
        info.authorName = authorName;
        info.channelId = channelId;
        info.duration = duration;
        info.url = requestId;
        info.coverUrl = algoVersion;
        info.pageName = sourcePage;
        info.startTime = startTime;
        info.endTime = endTime;
        StatsReporter.reportContentClick(info);
    }


    public static void reportSearch(String title, String authorName, String contentType, String channelName, String pageName) {
        // tagName and moduleName are set to empty strings rather than left at their defaults, so
        // this event carries empty strings in them.
        ContentDetailInfo info = new ContentDetailInfo();
        info.title = title;
        info.authorName = authorName;
        info.contentType = contentType;
        info.channelName = channelName;
        info.pageName = pageName;
        info.tagName = "";
        info.moduleName = "";
        StatsReporter.reportSearch(info);
    }


    public static void reportActivityFollow(Author author, long contentType, String sourcePage) {
        // A null author sends nothing. The author uid goes in contentId, the name in title and the
        // source page in authorName.
        if (author != null) {
            ContentPlayInfo info = new ContentPlayInfo();
            info.contentId = author.uid;
            info.title = author.name;
            info.contentType = contentType;
            info.authorName = sourcePage;
            StatsReporter.reportAuthorClick(info);
        }
    }


    public static void reportAuthorClick(Author author, long contentType, BaseFragment fragment, BaseActivity activity) {
        // The page name is taken from the fragment when one is given, otherwise from the activity,
        // and stays empty when both are null; with both present the fragment wins.
        String pageName = "";
        if (fragment != null) {
            pageName = fragment.getPageName();
        } else if (activity != null) {
            pageName = activity.getPageName();
        }
        // This follow report and the EventReporter call run even for a null author. Only the
        // author page opening is skipped on null.
        reportActivityFollow(author, contentType, pageName);
        EventReporter.reportAuthorClick(author, pageName);
        if (author != null) {
            // Opening the author page comes after both reports, so it starts only once they have
            // been handed off.
            Router.getRouterApi().openAuthor(author.uid, pageName);
        }
    }

    public static void reportAuthorFocus(Author author, long sourceAuthorId, String sourceAuthorName, int type) {
        if (author != null) {
            TagInfo info = new TagInfo();
            info.contentId = author.uid;
            info.title = author.name;
            info.authorId = sourceAuthorId;
            info.authorName = sourceAuthorName;
            info.contentType = type;
            StatsReporter.reportAuthorFocus(info);
        }
    }

    public static void reportBrowseProgress(ContentDetail item, int contentType, int status, long startTime,
                                            String pageName, String module, String authorName, String channelName) {
        if (item != null) {
            // A null item sends nothing. duration receives the author uid only when item.author is
            // set; otherwise it keeps ExposureInfo's default.
            ExposureInfo info = new ExposureInfo();
            info.contentType = contentType;
            info.contentId = item.contentId;
            info.title = item.title;
            info.authorId = item.type;
            info.channelId = status;
            info.position = startTime;

            info.authorName = authorName;
            info.pageName = channelName;

            if (item.author != null) {
                info.duration = item.author.uid;
            }

            info.moduleName = pageName;
            // An empty or null module falls back to TrackHelper.lastPageName for source, e.g.
            // module "" with lastPageName "home" sends source "home".
            info.source = TextUtils.isEmpty(module) ? TrackHelper.lastPageName : module;
            StatsReporter.reportBrowseProgress(info);
        }
    }

    public static void reportContentLike(ContentDetail item, String pageName, String module,
                                         String authorName, String channelName) {
        // EventReporter is called before the null check, so it also receives a null item; only the
        // StatsReporter report is skipped then.
        EventReporter.reportContentLike(item, module);

        if (item != null) {
            PlaylistInfo info = new PlaylistInfo();
            info.contentId = item.contentId;
            info.title = item.title;
            info.contentType = item.type;

            if (item.author != null) {
                info.authorId = item.author.uid;
            }
            // status carries item.selfLike as read at call time.
            info.status = item.selfLike;

            info.authorName = authorName;
            info.channelName = channelName;

            // pageName, not moduleName, gets the lastPageName fallback in this method.
            info.pageName = TextUtils.isEmpty(pageName) ? TrackHelper.lastPageName : pageName;
            info.moduleName = module;

            StatsReporter.reportContentLike(info);
        }
    }

    public static void reportContentLike(ContentRecommend item, String pageName, String module) {
        // The recommendation is converted by TrackHelper.recommendToDetail and then sent with
        // empty author and channel names.
        reportContentLike(TrackHelper.recommendToDetail(item), pageName, module, "", "");
    }

    public static void reportContentDanmaku(ContentDetail item, String authorName, String module,
                                            String pageName, String channelName, String position) {
        // EventReporter receives pageName, not module, and runs before the null check, so a null
        // item still reaches it.
        EventReporter.reportContentDanmaku(item, pageName);
        if (item != null) {
            ContentClickInfo info = new ContentClickInfo();
            info.contentId = item.contentId;
            info.title = item.title;
            info.contentType = item.type;

            if (item.author != null) {
                info.authorId = item.author.uid;
            }

            info.authorName = authorName;
            info.channelName = channelName;

            // position fills pageName and pageName fills source, while moduleName falls back to
            // TrackHelper.lastPageName when module is empty.
            info.pageName = position;
            info.moduleName = TextUtils.isEmpty(module) ? TrackHelper.lastPageName : module;

            info.source = pageName;
            StatsReporter.reportContentDanmaku(info);
        }
    }

    public static void reportContentDanmaku(ContentRecommend item, String authorName, String module,
                                            String pageName) {
        // Converted recommendations are sent with an empty channelName and position.
        reportContentDanmaku(TrackHelper.recommendToDetail(item), authorName, module, pageName, "", "");
    }

    public static void reportContentShare(ContentDetail item, String shareTo, int status, String name,
                                          String pageName, String channel, String position) {
        // EventReporter gets item, shareTo, status and pageName first, even for a null item; the
        // StatsReporter event follows only for a non-null item.
        EventReporter.reportContentShare(item, shareTo, status, pageName);
        if (item != null) {
            FollowInfo info = new FollowInfo();
            info.contentId = item.contentId;
            info.title = item.title;
            info.contentType = item.type;

            if (item.author != null) {
                info.authorId = item.author.uid;
            }

            // shareTo is stored in authorName, channel in tagName, position in pageName and
            // pageName in source.
            info.authorName = shareTo;
            info.status = status;

            info.tagName = channel;
            info.pageName = position;
            info.moduleName = TextUtils.isEmpty(name) ? TrackHelper.lastPageName : name;

            info.source = pageName;
            StatsReporter.reportContentShare(info);
        }
    }

    public static void reportContentShare(ContentRecommend item, String shareTo, int status, String name,
                                          String pageName) {
        // Converted with TrackHelper.recommendToDetail and sent with empty channel and position.
        reportContentShare(TrackHelper.recommendToDetail(item), shareTo, status, name, pageName, "", "");
    }

    public static void reportContentFeedback(ContentDetail item, String feedback, String module,
                                             String pageName, String channelName, String position) {
        // Unlike like, danmaku and share, feedback has no EventReporter call; a null item sends
        // nothing at all.
        if (item != null) {
            ContentStatsInfo info = new ContentStatsInfo();
            info.contentId = item.contentId;
            info.title = item.title;
            info.contentType = item.type;

            if (item.author != null) {
                info.authorId = item.author.uid;
            }

            // The feedback text is carried in authorName.
            info.authorName = feedback;
            info.channelName = channelName;

            info.pageName = position;
            info.moduleName = module;

            // source, not moduleName, gets the lastPageName fallback here.
            info.source = TextUtils.isEmpty(pageName) ? TrackHelper.lastPageName : pageName;

            StatsReporter.reportContentFeedback(info);
        }
    }


    public static void reportVideoPlay(ContentRecommend item, int channelId, int rate, long duration, int type,
                                       String pageName, String sourcePage, String requestId, String algoVersion) {
        if (item != null) {
            // A missing author is sent as 0 here, while the click overloads use -1.
            long authorId = item.author != null ? item.author.uid : 0;
            reportVideoPlay(item.contentId, item.title, authorId, channelId, rate, duration, type,
                    pageName, sourcePage, requestId, algoVersion);
        }
    }

    public static void reportVideoPlay(long contentId, String contentTitle, long authorId, int channelId,
                                       int rate, long duration, int type,
                                       String pageName, String sourcePage, String requestId, String algoVersion) {
        VideoPlayEvent event = new VideoPlayEvent();
        event.channelId = channelId;
        event.contentId = contentId;
        event.contentTitle = contentTitle;
        event.authorId = authorId;
        event.rate = rate;
        event.duration = duration;
        // type is stored as count.
        event.count = type;
        event.requestId = requestId;
        event.algoVersion = algoVersion;
        // Only an exact 100 marks completion: rate 100 gives 完成, while 99 or 101 gives 未完成.
        event.complete = rate == 100 ? "完成" : "未完成";
        event.sourcePage = sourcePage;
        // An empty pageName falls back to TrackHelper.lastPageName; sourcePage has no fallback.
        event.pageName = TextUtils.isEmpty(pageName) ? TrackHelper.lastPageName : pageName;
        StatsReporter.reportVideoPlay(event);
    }


    public static void reportActivityAuthorPage(long pageName, long time, long authorPage) {
        // A zero or negative pageName value drops the report; otherwise the three longs go out
        // through reportPlayProgress.
        if (pageName > 0) {
            PlayProgressInfo info = new PlayProgressInfo();
            info.startTime = pageName;
            info.duration = time;
            info.playPosition = authorPage;
            StatsReporter.reportPlayProgress(info);
        }
    }

    /**
     * 页面停留起止时间点 和 时长
     */
    public static void reportPageStayTime(long duration, long startTime, long endTime, String pageName, String sourcePage, long contentId, int channelId, String algoVersion) {
        // 86400000 毫秒即1天
        if (duration > 0 && startTime > 0 && duration <= 86400000L) {
            // Reached only when duration and startTime are positive and duration is at most
            // 86400000. duration 90000 with startTime 1 passes, while duration 0 or 86400001 drops
            // the event with no other trace; endTime is not checked.
            PlaybackInfo info = new PlaybackInfo();
            // StatsReporter sends startTime as duration, endTime as start_time and duration as
            // end_time.
            info.startTime = duration;
            info.endTime = startTime;
            info.duration = endTime;
            // pageName travels in url and the source page in title, with TrackHelper.lastPageName
            // used when sourcePage is empty.
            info.url = pageName;
            info.title = TextUtils.isEmpty(sourcePage) ? TrackHelper.lastPageName : sourcePage;
            // The content id goes to position and the channel id goes to quality.
            info.position = contentId;
            info.quality = channelId;
            info.netType = algoVersion;

            StatsReporter.reportPageStayTime(info);
        }
    }


    public static void reportRegisterApp(String device) {
        // The device string is sent as uid.
        UidInfo info = new UidInfo();
        info.uid = device;
        StatsReporter.reportRegisterApp(info);
    }


    public static void reportLoginStatus(String source, String position, int status) {
        // source travels as shareTo and position as pageName in a ShareInfo.
        ShareInfo info = new ShareInfo();
        info.shareTo = source;
        info.status = status;
        info.pageName = position;
        StatsReporter.reportLoginStatus(info);
    }


    public static void reportLaunchApp() {
        // Takes no input; keyword and sourcePage are fixed to empty strings.
        SearchWordInfo info = new SearchWordInfo();
        info.sourcePage = "";
        info.keyword = "";
        StatsReporter.reportLaunchApp(info);
    }


    public static void reportChannelClick(int contentTitle, String sourcePage, int type) {
        // The int contentTitle argument is stored as channelId, sourcePage as channelName and type
        // as sortOrder.
        ChannelInfo info = new ChannelInfo();
        info.channelId = contentTitle;
        info.channelName = sourcePage;
        info.sortOrder = type;
        StatsReporter.reportChannelClick(info);
    }


    public static void reportChannelManager(String source, String trackingId) {
        // source and trackingId go out as a single key/value pair.
        KeyValueInfo info = new KeyValueInfo();
        info.key = source;
        info.value = trackingId;
        StatsReporter.reportChannelManager(info);
    }


    public static void reportContentRefresh(int channelId, String channelName, String refreshId, String refreshType,
                                            String pageName, String contentIdList, String requestId, String algoVersion) {
        // EventReporter receives only channelName, refreshType and pageName, and then
        // StatsReporter gets all eight fields; both always run, with no null or duplicate check.
        EventReporter.reportContentRefresh(channelName, refreshType, pageName);

        ContentRefreshEvent event = new ContentRefreshEvent();
        event.channelId = channelId;
        event.channelName = channelName;
        event.refreshId = refreshId;
        event.contentIdList = contentIdList;
        event.requestId = requestId;
        event.algoVersion = algoVersion;
        event.refreshType = refreshType;
        event.pageName = pageName;
        StatsReporter.reportContentRefresh(event);
    }

    /**
     * 播放错误上报
     *
     * @param contentId     内容ID
     * @param contentTitle  内容标题
     * @param videoUrl      播放地址
     * @param duration      内容长度
     * @param playPosition  播放时长
     * @param errorCode     错误码
     * @param errorMsg      错误信息
     * @param netType       网络类型
     */
    public static void reportVideoError(long contentId, String contentTitle, String videoUrl,
                                        long duration, long playPosition, int errorCode, String errorMsg, String netType) {
        // 进行去重
        if (VideoErrorIdSet.getInstance().isDuplicate(contentId)) {
            return;
        }

        // Reached only when VideoErrorIdSet does not flag contentId. Because the check is keyed on
        // contentId alone, a second error for the same content is dropped even when it has a
        // different errorCode or errorMsg.
        VideoErrorInfo model = new VideoErrorInfo();
        model.contentId = contentId;
        model.contentTitle = contentTitle;
        model.videoUrl = videoUrl;
        model.duration = duration;
        model.playPosition = playPosition;
        model.errorCode = errorCode;
        model.errorMsg = errorMsg;
        model.netType = netType;

        StatsReporter.reportVideoError(model);
    }

    /**
     * 新用户引导页报数据
     *
     * @param sex     性别
     * @param tags    标签选择
     * @param authors 关注作者
     */
    public static void reportUserGuide(int sex, String tags, String authors) {
        // Arguments are copied as given, with no check on sex or on the tags and authors strings.
        UserGuideStats stats = new UserGuideStats();
        stats.sex = sex;
        stats.tags = tags;
        stats.authors = authors;
        StatsReporter.reportUserGuide(stats);
    }

    /**
     * token 丢失上报
     *
     * @param time 时间
     */
    public static void reportTokenLoss(String time) {
        // The time string is sent in the title field of a TitleInfo.
        TitleInfo model = new TitleInfo();
        model.title = time;
        StatsReporter.reportTokenLoss(model);
    }

    /**
     * 明细上报接口
     */
    public static void reportDetailedEvent(long contentId, String detail, String eventTime) {
        // detail goes to title and eventTime to url, and the event is sent through
        // StatsReporter.reportActivityShare.
        DetailedEventInfo info = new DetailedEventInfo();
        info.contentId = contentId;
        info.title = detail;
        info.url = eventTime;
        StatsReporter.reportActivityShare(info);
    }


    public static void reportSpan(long key, long value) {
        // key becomes minValue and value becomes maxValue, sent through
        // StatsReporter.reportActivityFollow.
        SpanInfo info = new SpanInfo();
        info.minValue = key;
        info.maxValue = value;
        StatsReporter.reportActivityFollow(info);
    }

    /**
     * 上报范围统计
     */
    public static void reportPlayRange(long key, long value) {
        // key becomes startTime and value becomes endTime, sent through
        // StatsReporter.reportActivityAuthorPage.
        PlayRangeInfo info = new PlayRangeInfo();
        info.startTime = key;
        info.endTime = value;
        StatsReporter.reportActivityAuthorPage(info);
    }


    /**
     * 栏目曝光统计上报
     */
    public static void reportExposureAllPage(String id, String source, long duration) {
        // Only source gets the lastPageName fallback; id and duration pass through unchanged.
        StatsReporter.reportExposureAllPage(id, TextUtils.isEmpty(source) ? TrackHelper.lastPageName : source, duration);
    }

    /**
     * This method and the find, user centre, sign-in and setting methods below forward their
     * arguments unchanged, with no null, empty or duplicate checks.
     */
    public static void reportFindAllClick(String source) {
        StatsReporter.reportFindAllClick(source);
    }

    public static void reportFindBannerClick(long bannerId, int position) {
        StatsReporter.reportFindBannerClick(bannerId, position);
    }

    public static void reportFindTagClick(String tagId, int tagPosition, int position) {
        StatsReporter.reportFindTagClick(tagId, tagPosition, position);
    }

    public static void reportFindFocusAuthorClick(String content, long position) {
        StatsReporter.reportFindFocusAuthorClick(content, position);
    }


    public static void reportUserCenterClick(String pageName) {
        StatsReporter.reportUserCenterClick(pageName);
    }

    public static void reportSignInClick() {
        StatsReporter.reportSignInClick();
    }

    public static void reportSettingClick(String pageName) {
        StatsReporter.reportSettingClick(pageName);
    }

    public static void reportAllTagClick(int authorId, String contentTitle, long tabName, String authorName, long channelId, String position, int pageName, String source) {
        // The field mapping matches reportShieldAllTagClick; only the info type and the
        // StatsReporter method differ. authorId fills contentType, tabName fills duration,
        // authorName fills channelName, channelId fills position, position fills pageName,
        // pageName fills status and source fills moduleName.
        StayInfo info = new StayInfo();
        info.contentType = authorId;
        info.title = contentTitle;
        info.duration = tabName;
        info.channelName = authorName;
        info.position = channelId;
        info.pageName = position;
        info.status = pageName;
        info.moduleName = source;
        StatsReporter.reportAllTagClick(info);
    }


    public static void reportShieldAllTagClick(int authorId, String contentTitle, long tabName, String authorName, long channelId, String position, int pageName, String source) {
        // Same mapping as reportAllTagClick, but into ExposureBatchInfo and out through
        // reportShieldAllTagClick.
        ExposureBatchInfo info = new ExposureBatchInfo();
        info.contentType = authorId;
        info.title = contentTitle;
        info.duration = tabName;
        info.channelName = authorName;
        info.position = channelId;
        info.pageName = position;
        info.status = pageName;
        info.moduleName = source;
        StatsReporter.reportShieldAllTagClick(info);
    }


    public static void reportContentDetailClick(long authorId, String title, long position, String authorName, int duration, String pageName) {
        // authorId fills contentId, position fills authorId and the int duration fills position;
        // title, authorName and pageName keep their names.
        SearchHistoryInfo info = new SearchHistoryInfo();
        info.contentId = authorId;
        info.title = title;
        info.authorId = position;
        info.authorName = authorName;
        info.position = duration;
        info.pageName = pageName;
        StatsReporter.reportContentDetailClick(info);
    }

    public static void reportVideoPlayClick(long authorId, String title, long position, String authorName, String pageName) {
        // authorId fills contentId, position fills duration, authorName fills pageName and
        // pageName fills source.
        RefreshInfo info = new RefreshInfo();
        info.contentId = authorId;
        info.title = title;
        info.duration = position;
        info.pageName = authorName;
        info.source = pageName;
        StatsReporter.reportVideoPlayClick(info);
    }

    public static void reportNewsClick(int position) {
        // The position index is turned into a name by TrackHelper.likeNoticeName before sending,
        // so StatsReporter receives that name rather than the number.
        StatsReporter.reportNewsClick(TrackHelper.likeNoticeName(position));
    }


    public static void reportPageLoginClick(String title) {
        StatsReporter.reportPageLoginClick(title);
    }


    public static void reportSlideVideoPage(int position) {
        // This method and the two below pass their arguments to StatsReporter unchanged.
        StatsReporter.reportSlideVideoPage(position);
    }

    public static void reportRedBagExposure(int position) {
        StatsReporter.reportRedBagExposure(position);
    }

    public static void reportSplashExposure(int duration, int title, String action) {
        StatsReporter.reportSplashExposure(duration, title, action);
    }


    /**
     * Both reporters fire only when ExposureTracker has not seen the card id before.
     */
    public static void reportCardExposure(long password, String target) {
        // 如果不存在，进行上报
        if (!ExposureTracker.getInstance().markSeen(password)) {
            EventReporter.reportCardExposure(password, target);
            StatsReporter.reportCardExposure(password, target);
        }
    }


    /**
     * Card clicks are not deduplicated, unlike card exposures above, so every call is sent.
     */
    public static void reportCardClick(long password, long account, String source) {
        StatsReporter.reportCardClick(password, account, source);
    }


    public static void reportAddTagClick(int tagId, String tagName, String pageName, int pageIndex) {
        StatsReporter.reportAddTagClick(tagId, tagName, pageName, pageIndex);
    }

    public static void reportVideoPlayProblem(String password, String account, String channelId, long point, long position, String authorId) {
        // All six arguments are passed in the same order; point and position are the only longs.
        StatsReporter.reportVideoPlayProblem(password, account, channelId, point, position, authorId);
    }

    public static void reportNewUserLaunchWindowClick(String password) {
        StatsReporter.reportNewUserLaunchWindowClick(password);
    }

    public static void reportRedBagExposure(int source, long tag) {
        // This two-argument overload sends a red bag click through
        // StatsReporter.reportRedBagClick, while the int-only reportRedBagExposure sends an
        // exposure.
        StatsReporter.reportRedBagClick(source, tag);
    }
}
