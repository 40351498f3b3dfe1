/*
 * Parcelable recommended-content item bundling its author, video, danmaku list, next image and
 * recommendation metadata, so a whole feed entry can cross component boundaries in one Parcel.
 * Nested objects travel as their own Parcelables and danmakus as a typed list. Only the fields
 * named in writeToParcel survive the round trip.
 */
package com.renrono.acg.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ContentRecommend implements Parcelable {

    public long createTime;
    public String routeType;
    public int id;
    public String algorithm;
    public Author author;
    public long contentId;
    public String cover;
    public String desc;
    public int like;
    public String requestId;
    public String algoVersion;

    public int selfLike;
    public String title;
    public int type;
    public int viewCount;
    public ContentVideo video;
    /**
     * Starts as an empty list, so iterating it never needs a null check, even on a copy rebuilt
     * from a Parcel.
     */
    public List<Tag> tags = new ArrayList<>();
    public List<Danmuku> danmakus;
    public NextImage nextImage;

    /**
     * No-argument constructor for building instances outside the Parcel path.
     */
    public ContentRecommend() {
    }

    /**
     * Reads in the same order writeToParcel writes. createTime, routeType and tags are never
     * parceled, so a rebuilt copy has createTime 0, routeType null and tags equal to the empty
     * initializer list.
     */
    protected ContentRecommend(Parcel in) {
        id = in.readInt();
        algorithm = in.readString();
        // Each nested Parcelable is read with its own class's loader so the Parcel can instantiate
        // it. A null written by writeParcelable comes back as null.
        author = in.readParcelable(Author.class.getClassLoader());
        contentId = in.readLong();
        cover = in.readString();
        title = in.readString();
        desc = in.readString();
        type = in.readInt();
        viewCount = in.readInt();
        video = in.readParcelable(ContentVideo.class.getClassLoader());
        danmakus = in.createTypedArrayList(Danmuku.CREATOR);
        nextImage = in.readParcelable(NextImage.class.getClassLoader());
        like = in.readInt();
        selfLike = in.readInt();
        requestId = in.readString();
        algoVersion = in.readString();
    }

    public static final Creator<ContentRecommend> CREATOR = new Creator<ContentRecommend>() {
        @Override
        public ContentRecommend createFromParcel(Parcel in) {
            return new ContentRecommend(in);
        }

        @Override
        public ContentRecommend[] newArray(int size) {
            return new ContentRecommend[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(algorithm);
        dest.writeParcelable(author, flags);
        dest.writeLong(contentId);
        dest.writeString(cover);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeInt(type);
        dest.writeInt(viewCount);
        dest.writeParcelable(video, flags);
        dest.writeTypedList(danmakus);
        dest.writeParcelable(nextImage, flags);
        dest.writeInt(like);
        dest.writeInt(selfLike);
        dest.writeString(requestId);
        dest.writeString(algoVersion);
    }
}
