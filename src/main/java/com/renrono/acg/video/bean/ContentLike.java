/*
 * Moves one like between components as a Parcelable. writeToParcel writes avartar, createTime and
 * name, and the Parcel constructor reads them back in that order.
 */
package com.renrono.acg.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable like on a content item: who liked it (avartar, name) and when.
 */
public class ContentLike implements Parcelable {

    public String avartar;
    public long createTime;
    public String name;

    /**
     * The read order must stay the one writeToParcel uses, or the strings and the time would land
     * in the wrong fields.
     */
    protected ContentLike(Parcel in) {
        avartar = in.readString();
        createTime = in.readLong();
        name = in.readString();
    }

    /**
     * The static CREATOR is how the framework rebuilds a ContentLike, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<ContentLike> CREATOR = new Creator<ContentLike>() {
        @Override
        public ContentLike createFromParcel(Parcel in) {
            return new ContentLike(in);
        }

        @Override
        public ContentLike[] newArray(int size) {
            return new ContentLike[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avartar);
        dest.writeLong(createTime);
        dest.writeString(name);
    }
}
