/*
 * Parcelable record of a single danmaku on some content and the likes it received, moved between
 * components inside a Parcel. The lists of likes and images are written as typed lists. The
 * getters read danmakuLikeDtos only, taking the name and date from index 0 and collecting each
 * like's avartar as an image string.
 */
package com.renrono.acg.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DanmakuReceivedLike implements Parcelable {

    public String content;
    public long contentId;
    public long danmakuId;
    public int likeCount;
    public String title;

    public int type;
    public List<DanmuLike> danmakuLikeDtos;
    public List<Image> imageList;

    /**
     * Field order must match writeToParcel. danmakuLikeDtos comes back null if null was written,
     * and the getters below then throw.
     */
    protected DanmakuReceivedLike(Parcel in) {
        content = in.readString();
        contentId = in.readLong();
        danmakuId = in.readLong();
        danmakuLikeDtos = in.createTypedArrayList(DanmuLike.CREATOR);
        imageList = in.createTypedArrayList(Image.CREATOR);
        likeCount = in.readInt();
        title = in.readString();
        type = in.readInt();
    }

    public static final Creator<DanmakuReceivedLike> CREATOR = new Creator<DanmakuReceivedLike>() {
        @Override
        public DanmakuReceivedLike createFromParcel(Parcel in) {
            return new DanmakuReceivedLike(in);
        }

        @Override
        public DanmakuReceivedLike[] newArray(int size) {
            return new DanmakuReceivedLike[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeLong(contentId);
        dest.writeLong(danmakuId);
        dest.writeTypedList(danmakuLikeDtos);
        dest.writeTypedList(imageList);
        dest.writeInt(likeCount);
        dest.writeString(title);
        dest.writeInt(type);
    }

    /**
     * Uses the like at index 0 and throws IndexOutOfBoundsException on an empty list.
     */
    public String getLastName() throws Exception {
        return danmakuLikeDtos.get(0).name;
    }

    public long getLastDate() throws Exception {
        return danmakuLikeDtos.get(0).createTime;
    }

    /**
     * Valid only for 0 to size minus 1. Any other index throws.
     */
    public String getImageWithIndex(int index) throws Exception {
        return danmakuLikeDtos.get(index).avartar;
    }

    /**
     * Copies every avartar in list order into a new list. Two likes give two strings.
     */
    public List<String> getImageList() {
        List<String> list = new ArrayList<>();
        for (DanmuLike comment : danmakuLikeDtos) {
            list.add(comment.avartar);
        }
        return list;
    }
}
