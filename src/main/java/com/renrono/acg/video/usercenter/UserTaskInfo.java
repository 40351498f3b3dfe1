/*
 * Mutable data holder for one user task: status, reward and progress counters, engagement counts
 * and flags, paging, a time range, and the linked content and share data.
 */
package com.renrono.acg.video.usercenter;

import com.renrono.acg.video.bean.ContentDetail;
import com.renrono.acg.video.bean.ShareData;
import com.renrono.acg.video.util.AppPrefs;

public class UserTaskInfo {
    public int status;
    public int rewardCount;
    public int readProgress;
    public int shareProgress;
    public int taskCount;
    public int signDays = 0;
    public String title;
    public ContentDetail contentDetail;
    public ShareData shareData;
    public String[] tags;
    public boolean isVisible = true;
    public boolean isLoading = false;
    public boolean isRead = false ;
    public boolean isShared = false;
    public boolean isSigned = false;
    public boolean isLiked = false;
    public int likeCount;
    public int shareCount;
    public int danmuCount;
    public long startTime;
    public long endTime;
    public int pageIndex;
    public int pageSize;
    public AppPrefs timeTracker;
    /**
     * Creates an empty ContentDetail so contentDetail is non-null on a fresh instance; the
     * progress fields are set to zero, which is also their default.
     */
    public UserTaskInfo(){
        contentDetail = new ContentDetail();
        readProgress = 0;
        shareProgress = 0;
    }

}
