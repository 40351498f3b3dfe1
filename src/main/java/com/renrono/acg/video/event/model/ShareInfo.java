/*
 * Share target, status and page name of a share action.
 */
package com.renrono.acg.video.event.model;

/**
 * 分享信息
 */
public class ShareInfo extends BaseEventInfo {
    public String shareTo;
    public int status;
    public String pageName;
}
