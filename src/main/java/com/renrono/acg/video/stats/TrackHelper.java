/*
 * Converts feed and detail beans into ContentExposureInfo records for reporting, and maps numeric
 * notice and card types onto report strings. It also holds the last page and source names as
 * shared static text. The converters copy fields one by one, so a field added to a bean reaches
 * the report only once it is copied here. isEmptyOrNull treats the text null the same as an empty
 * value.
 */
package com.renrono.acg.video.stats;

import android.text.TextUtils;

import com.renrono.acg.video.bean.Author;
import com.renrono.acg.video.bean.Content;
import com.renrono.acg.video.bean.ContentDetail;
import com.renrono.acg.video.bean.ContentRecommend;
import com.renrono.acg.video.event.model.ContentExposureInfo;

public class TrackHelper {

    /**
     * This field and lastSourceName are shared mutable state that starts as empty text. Any code
     * can read or overwrite them, and nothing here resets them.
     */
    public static String lastPageName = "";

    public static String lastSourceName = "";

    /**
     * A page named "null" is not a page: BaseFragment reports no page enter for it, as
     * isEmptyOrNull treats that text as empty.
     */
    public static final String IGNORED_PAGE = "null";

    //1:内容点赞；2：弹幕点赞；3：弹幕回复；4：内容弹幕
    public static String likeNoticeName(int type) {
        String eventName = "";
        // Any type outside 1 to 4 falls through every case and returns the empty name.
        switch (type) {
            case 1:
                eventName = TrackingConstants.LikeNotice.CONTENT_NEW_LIKE;
                break;
            case 2:
                eventName = TrackingConstants.LikeNotice.DANMAKU_NEW_LIKE;
                break;
            case 3:
                eventName = TrackingConstants.LikeNotice.DANMAKU_NEW_REPLY;
                break;
            case 4:
                eventName = TrackingConstants.LikeNotice.CONTENT_NEW_DANMAKU;
                break;
        }
        return eventName;
    }

    /**
     * tag is never read. Example: cardType 3 returns video and 1 returns CardType.AUTHOR, while an
     * unknown type returns empty text.
     */
    public static String cardTypeName(int cardType, String tag) {
        String cardName = "";
        //type = 1-作者，2-图文，3-视频，4-活动
        switch (cardType) {
            case 1:
                cardName = TrackingConstants.CardType.AUTHOR;
                break;
            case 2:
                cardName = "graphic";
                break;
            case 3:
                cardName = "video";
                break;
            case 4:
                cardName = "activity";
                break;
        }
        return cardName;
    }

    /**
     * 封装为数据上报使用实体
     */
    public static ContentExposureInfo toContentTrackData(ContentDetail data, String pageName) {
        // Null input yields null rather than an empty record.
        if (data == null){
            return null;
        }
        ContentExposureInfo trackInfo = new ContentExposureInfo();
        trackInfo.contentId = data.contentId;
        trackInfo.title = data.title;
        trackInfo.contentType = data.type;
        // Without an author, the author fields keep the defaults of a new ContentExposureInfo.
        if (null != data.author) {
            trackInfo.authorId = data.author.uid;
            trackInfo.authorName = data.author.name;
        }
        trackInfo.requestId = data.requestId;
        trackInfo.algoVersion = data.algoVersion;
        trackInfo.pageName = pageName;
        return trackInfo;
    }

    public static ContentExposureInfo recommendToTrackData(ContentRecommend recommendData, String pageName) {
        // Unlike toContentTrackData, there is no null check on recommendData and requestId is not
        // set. algoVersion comes from the recommend's algorithm field.
        ContentExposureInfo trackInfo = new ContentExposureInfo();
        trackInfo.contentId = recommendData.contentId;
        trackInfo.title = recommendData.title;
        trackInfo.contentType = recommendData.type;
        if (recommendData.author != null){
            trackInfo.authorId = recommendData.author.uid;
            trackInfo.authorName = recommendData.author.name;
        }
        trackInfo.algoVersion = recommendData.algorithm;
        trackInfo.pageName = pageName;
        return trackInfo;
    }

    public static ContentExposureInfo authorToTrackData(Author author, String pageName) {
        // Only the author fields and pageName are filled, and author must be non-null.
        ContentExposureInfo trackInfo = new ContentExposureInfo();
        trackInfo.authorId = author.uid;
        trackInfo.authorName = author.name;
        trackInfo.pageName = pageName;
        return trackInfo;
    }

    public static Content recommendToContent(ContentRecommend recommend) {
        Content content = new Content();
        content.contentId = recommend.contentId;
        content.title = recommend.title;
        content.type = recommend.type;
        // When the recommend has no author, Content keeps whatever author its constructor gives.
        if (null != recommend.author){
            content.author = recommend.author;
        }
        content.algoVersion = recommend.algorithm;
        return content;
    }

    /**
     * 将推荐内容实体转化为内容详情
     */
    public static ContentDetail recommendToDetail(ContentRecommend recommend) {
        ContentDetail contentDetail = new ContentDetail();
        // Only the listed fields are carried over, and the rest stay at ContentDetail's defaults.
        // The recommend's algorithm becomes algoVersion.
        contentDetail.author = recommend.author;
        contentDetail.contentId = recommend.contentId;
        contentDetail.title = recommend.title;
        contentDetail.desc = recommend.desc;
        contentDetail.type = recommend.type;
        contentDetail.viewCount = recommend.viewCount;
        contentDetail.video = recommend.video;

        contentDetail.like = recommend.like;
        contentDetail.selfLike = recommend.selfLike;
        contentDetail.algoVersion = recommend.algorithm;

        return contentDetail;
    }

    public static boolean isEmptyOrNull(String value) {
        if (TextUtils.isEmpty(value)) {
            return true;
        }

        // The match is exact and case-sensitive: "null" counts as empty here but "NULL" does not.
        return value.equals("null");
    }

}
