/*
 * Groups four lists of message records, one list per kind of notice, as each field's comment
 * marks.
 */
package com.renrono.acg.video.bean;

import java.util.List;

public class UserMessage {

    public List<ContentReceivedDanmaku> contentReceivedDanmaku;// 内容收到的弹幕
    public List<DanmakuReceivedLike> danmakuReceivedLike;// 弹幕被人赞了
    public List<ContentReceivedLike> contentReceivedLike; // 内容收到的喜欢
    public List<DanmakuReceivedReply> danmakus;// 弹幕列表
}
