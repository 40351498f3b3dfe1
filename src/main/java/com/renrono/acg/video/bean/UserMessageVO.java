/*
 * Display record for one user message, pointing at a content item and a danmaku, with summary
 * fields such as count, last name and a newness flag.
 */
package com.renrono.acg.video.bean;

import java.util.List;

public class UserMessageVO {

    public long userId;

    /**
     * 内容id
     */
    public long contentId;

    /**
     * 内容类型
     */
    public int contentType;

    /**
     * 内容标题
     */
    public String contentTitle;

    /**
     * 弹幕id
     */
    public long danmuId;

    /**
     * 弹幕内容
     */
    public String danmuContent;

    public String coverBitmap;

    public String lastName;

    public List<String> bitmapList;

    public int count;

    public int type;

    public long lastDate;

    /**
     * Starts true, so a freshly built instance counts as new until a caller sets it otherwise.
     */
    public boolean hasNew = true;

    public long publishTime;

    /**
     * Equality depends only on contentId, type and danmuId. For example, two records with
     * contentId 5, type 1 and danmuId 0 are equal even if their counts or hasNew differ.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof UserMessageVO) {
            UserMessageVO messageVO = (UserMessageVO) o;
            if (messageVO.contentId == this.contentId && messageVO.type == this.type
                    && messageVO.danmuId == danmuId) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
