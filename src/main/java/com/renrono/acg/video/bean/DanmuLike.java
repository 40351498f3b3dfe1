/*
 * Package-private Parcelable for one like on a danmaku: the liker's avartar, name and userId, the
 * danmakuId and createTime. DanmakuReceivedLike rebuilds its list of these through CREATOR.
 */
package com.renrono.acg.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

class DanmuLike implements Parcelable {

    public String avartar;
    public long createTime;
    public long danmakuId;
    public String name;
    public long userId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avartar);
        dest.writeLong(createTime);
        dest.writeLong(danmakuId);
        dest.writeString(name);
        dest.writeLong(userId);
    }

    /**
     * Reads the five fields in writeToParcel's order. Swapping two longs such as createTime and
     * danmakuId would silently exchange their values.
     */
    protected DanmuLike(Parcel in) {
        avartar = in.readString();
        createTime = in.readLong();
        danmakuId = in.readLong();
        name = in.readString();
        userId = in.readLong();
    }

    public static final Creator<DanmuLike> CREATOR = new Creator<DanmuLike>() {
        @Override
        public DanmuLike createFromParcel(Parcel in) {
            return new DanmuLike(in);
        }

        @Override
        public DanmuLike[] newArray(int size) {
            return new DanmuLike[size];
        }
    };

}
