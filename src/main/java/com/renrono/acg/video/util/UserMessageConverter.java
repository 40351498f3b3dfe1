/*
 * Flattens the four received-message lists of a UserMessage into UserMessageVO rows. Each row gets
 * a source type code (4 content danmaku, 1 content like, 2 danmaku like, 3 reply), the current
 * user id from AppPrefs and the conversion time. Rows are then sorted by lastDate, newest first.
 * Each source is converted inside its own try block, so a failure stops only the rest of that
 * source.
 */
package com.renrono.acg.video.util;

import com.renrono.acg.video.bean.ContentReceivedDanmaku;
import com.renrono.acg.video.bean.ContentReceivedLike;
import com.renrono.acg.video.bean.DanmakuReceivedLike;
import com.renrono.acg.video.bean.DanmakuReceivedReply;
import com.renrono.acg.video.bean.UserMessage;
import com.renrono.acg.video.bean.UserMessageVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UserMessageConverter {
    /**
     * needNotify is copied into every row's hasNew flag.
     */
    public static List<UserMessageVO> buildMessageVOs(UserMessage userMessage, boolean needNotify) {
        List<UserMessageVO> userMessages = new ArrayList<>();
        // A null list ends this block at once, and an item with an empty imageList throws at
        // get(0) and ends it there. Rows added before the failure are kept.
        try {
            for (ContentReceivedDanmaku comment : userMessage.contentReceivedDanmaku) {
                UserMessageVO vo = new UserMessageVO();
                vo.userId = AppPrefs.getInstance().getUserId();
                vo.contentId = comment.contentId;
                vo.contentType = comment.type;
                vo.contentTitle = comment.title;
                vo.type = 4;
                // Content-level rows refer to no danmaku, so they get id 0 and empty text.
                vo.danmuId = 0L;
                vo.danmuContent = "";
                vo.bitmapList = comment.getImageList();
                // The cover is always the first image's url; the full list goes to bitmapList.
                vo.coverBitmap = comment.imageList.get(0).url;
                vo.lastName = comment.getLastName();
                vo.count = comment.likeCount;
                vo.lastDate = comment.getLastDate();
                vo.hasNew = needNotify;
                // This is the time of conversion, not of the message; ordering uses lastDate
                // instead.
                vo.publishTime = System.currentTimeMillis();
                userMessages.add(vo);
            }
        } catch (Exception e) {

        }
        try {
            for (ContentReceivedLike like : userMessage.contentReceivedLike) {
                UserMessageVO vo = new UserMessageVO();
                vo.userId = AppPrefs.getInstance().getUserId();
                vo.contentId = like.contentId;
                vo.contentType = like.type;
                vo.contentTitle = like.title;
                vo.type = 1;
                vo.danmuId = 0L;
                vo.danmuContent = "";
                vo.bitmapList = like.getImageList();
                vo.coverBitmap = like.imageList.get(0).url;
                vo.lastName = like.getLastName();
                vo.count = like.likeCount;
                vo.lastDate = like.getLastDate();
                vo.hasNew = needNotify;
                vo.publishTime = System.currentTimeMillis();
                userMessages.add(vo);
            }
        } catch (Exception e) {

        }
        try {
            for (DanmakuReceivedLike like : userMessage.danmakuReceivedLike) {
                UserMessageVO vo = new UserMessageVO();
                vo.userId = AppPrefs.getInstance().getUserId();
                vo.contentId = like.contentId;
                vo.contentType = like.type;
                vo.contentTitle = like.title;
                vo.type = 2;
                // Like rows on a danmaku carry that danmaku's id and text.
                vo.danmuId = like.danmakuId;
                vo.danmuContent = like.content;
                vo.bitmapList = like.getImageList();
                vo.coverBitmap = like.imageList.get(0).url;
                vo.lastName = like.getLastName();
                vo.count = like.likeCount;
                vo.lastDate = like.getLastDate();
                vo.hasNew = needNotify;
                vo.publishTime = System.currentTimeMillis();
                userMessages.add(vo);
            }
        } catch (Exception e) {

        }
        try {
            for (DanmakuReceivedReply reply : userMessage.danmakus) {
                UserMessageVO vo = new UserMessageVO();
                vo.userId = AppPrefs.getInstance().getUserId();
                vo.contentId = reply.contentId;
                vo.contentType = reply.type;
                // Reply rows have no title, and their image list holds only the replier's avatar.
                vo.contentTitle = "";
                vo.type = 3;
                vo.danmuId = reply.id;
                vo.danmuContent = reply.content;
                vo.bitmapList = Arrays.asList(new String[]{reply.avatar});
                vo.coverBitmap = reply.imageList.get(0).url;
                vo.lastName = reply.name;
                // Each reply stands for one message, so its count is fixed at 1.
                vo.count = 1;
                // The reply's creation time drives its place in the sort.
                vo.lastDate = reply.createTime;
                vo.hasNew = needNotify;
                vo.publishTime = System.currentTimeMillis();
                userMessages.add(vo);
            }
        } catch (Exception e) {

        }
        // Collections.sort is stable, so equal lastDate values keep source order: content danmaku,
        // content likes, danmaku likes, then replies. With dates 100, 300 and 200 the order
        // becomes 300, 200, 100.
        Collections.sort(userMessages, new Comparator<UserMessageVO>() {
            @Override
            public int compare(UserMessageVO o1, UserMessageVO o2) {
                return compareLastDate(o1, o2);
            }

            // newest first
            public int compareLastDate(UserMessageVO o1, UserMessageVO o2) {
                return Long.compare(o2.lastDate, o1.lastDate);
            }
        });
        return userMessages;
    }
}
