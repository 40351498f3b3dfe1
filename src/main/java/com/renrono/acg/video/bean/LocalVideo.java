/*
 * Describes one video file on the device, with its path, thumbnail path, duration, size and
 * display name, and can travel between Android components in a Parcel. It is built either field by
 * field or through the five-argument constructor. writeToParcel and the Parcel constructor share
 * one field order, and toString prints all five fields for logging.
 */
package com.renrono.acg.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalVideo implements Parcelable {
    /**
     * 存储卡路径
     */
    public String path;
    /**
     * 封面图片存储路径
     */
    public String thumbPath;

    /**
     * 视频时长
     */
    public int duration;

    /**
     * 文件大小
     */
    public long size;

    /**
     * 文件名
     */
    public String displayName;

    /**
     * Empty constructor, leaving strings null and numbers 0 until they are assigned.
     */
    public LocalVideo() {
    }

    /**
     * Copies all five values as given, with no validation. A negative duration or size is stored
     * unchanged.
     */
    public LocalVideo(String path, String thumbPath, int duration, long size, String displayName) {
        this.path = path;
        this.thumbPath = thumbPath;
        this.duration = duration;
        this.size = size;
        this.displayName = displayName;
    }

    /**
     * Public rather than protected, so other code can also rebuild a LocalVideo from a Parcel. It
     * reads path, thumbPath, duration, size and displayName in writeToParcel's order.
     */
    public LocalVideo(Parcel in) {
        path = in.readString();
        thumbPath = in.readString();
        duration = in.readInt();
        size = in.readLong();
        displayName = in.readString();
    }

    public static final Creator<LocalVideo> CREATOR = new Creator<LocalVideo>() {
        @Override
        public LocalVideo createFromParcel(Parcel in) {
            return new LocalVideo(in);
        }

        @Override
        public LocalVideo[] newArray(int size) {
            return new LocalVideo[size];
        }
    };

    @Override
    public String toString() {
        // For path /a.mp4, thumb null, duration 5000, size 10 and name a.mp4 this yields
        // LocalVideo{path='/a.mp4', thumbPath='null', duration=5000, size=10,
        // displayName='a.mp4'}.
        return "LocalVideo{" +
                "path='" + path + '\'' +
                ", thumbPath='" + thumbPath + '\'' +
                ", duration=" + duration +
                ", size=" + size +
                ", displayName='" + displayName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.thumbPath);
        dest.writeInt(this.duration);
        dest.writeLong(this.size);
        dest.writeString(this.displayName);
    }
}
