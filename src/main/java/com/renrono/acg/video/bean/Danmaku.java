/*
 * Package-private Parcelable for one received danmaku entry, holding its author's avatar, name and
 * uid plus id, creation time and timeline text. ContentReceivedDanmaku rebuilds its list of these
 * through CREATOR.
 */
package com.renrono.acg.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

class Danmaku implements Parcelable {

    public String avatar;
    public long createTime;
    public long id;
    public String name;
    public String timeline;
    public long uid;


    /**
     * Reads avatar, createTime, id, name, timeline and uid in that order, matching writeToParcel
     * exactly.
     */
    protected Danmaku(Parcel in) {
        avatar = in.readString();
        createTime = in.readLong();
        id = in.readLong();
        name = in.readString();
        timeline = in.readString();
        uid = in.readLong();
    }

    public static final Creator<Danmaku> CREATOR = new Creator<Danmaku>() {
        @Override
        public Danmaku createFromParcel(Parcel in) {
            return new Danmaku(in);
        }

        @Override
        public Danmaku[] newArray(int size) {
            return new Danmaku[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avatar);
        dest.writeLong(createTime);
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(timeline);
        dest.writeLong(uid);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
