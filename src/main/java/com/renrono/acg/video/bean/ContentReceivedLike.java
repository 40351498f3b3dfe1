/*
 * Parcelable record of one piece of content and the likes it received, passed between Android
 * components through a Parcel. Its getters derive display data from contentLikes only: index 0
 * gives the name and date shown for the group, and each like's avartar becomes an image string.
 */
package com.renrono.acg.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ContentReceivedLike implements Parcelable {

    public long contentId;
    public int likeCount;
    public String title;
    public int type;
    public List<ContentLike> contentLikes;
    public List<Image> imageList;


    /**
     * Must read contentId, contentLikes, imageList, likeCount, title and type in that order, the
     * same order writeToParcel writes them.
     */
    protected ContentReceivedLike(Parcel in) {
        contentId = in.readLong();
        contentLikes = in.createTypedArrayList(ContentLike.CREATOR);
        imageList = in.createTypedArrayList(Image.CREATOR);
        likeCount = in.readInt();
        title = in.readString();
        type = in.readInt();
    }

    public static final Creator<ContentReceivedLike> CREATOR = new Creator<ContentReceivedLike>() {
        @Override
        public ContentReceivedLike createFromParcel(Parcel in) {
            return new ContentReceivedLike(in);
        }

        @Override
        public ContentReceivedLike[] newArray(int size) {
            return new ContentReceivedLike[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(contentId);
        dest.writeTypedList(contentLikes);
        dest.writeTypedList(imageList);
        dest.writeInt(likeCount);
        dest.writeString(title);
        dest.writeInt(type);
    }

    /**
     * Reads index 0. Throws IndexOutOfBoundsException when contentLikes is empty.
     */
    public String getLastName() throws Exception {
        return contentLikes.get(0).name;
    }

    public long getLastDate() throws Exception {
        return contentLikes.get(0).createTime;
    }

    /**
     * Returns the avartar of the like at the given index. An out-of-range index throws.
     */
    public String getImageWithIndex(int index) throws Exception {
        return contentLikes.get(index).avartar;
    }

    /**
     * Returns one avartar string per like, in list order. It declares no exception, but a null
     * contentLikes still throws NullPointerException.
     */
    public List<String> getImageList() {
        List<String> list = new ArrayList<>();
        for (ContentLike comment : contentLikes) {
            list.add(comment.avartar);
        }
        return list;
    }
}
