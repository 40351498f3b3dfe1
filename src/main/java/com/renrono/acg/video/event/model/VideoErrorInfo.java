/*
 * Field-only record of a playback failure: content id and title, video url, error code and
 * message, play position, duration and network type.
 */
package com.renrono.acg.video.event.model;

/**
 * 视频错误信息
 */
public class VideoErrorInfo extends BaseEventInfo {

    public long contentId;
    public String contentTitle;
    public String videoUrl;
    public int errorCode;
    public String errorMsg;
    public long playPosition;
    public long duration;
    public String netType;

    @Override
    public String toString() {
        // Keys are printed in snake_case under the label VideoError. For example, contentId 5 and
        // errorCode 404 give "VideoError{content_id=5, ... error_code=404, ...}". String fields
        // are single-quoted, and a null field prints as null.
        return "VideoError{" +
                "content_id=" + contentId +
                ", content_title='" + contentTitle + '\'' +
                ", video_url='" + videoUrl + '\'' +
                ", error_code=" + errorCode +
                ", error_msg='" + errorMsg + '\'' +
                ", play_position=" + playPosition +
                ", duration=" + duration +
                ", net_type='" + netType + '\'' +
                '}';
    }
}
