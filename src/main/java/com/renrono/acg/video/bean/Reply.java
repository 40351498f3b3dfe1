/*
 * Parcelable reply to a comment, holding ids, text, time and the two Users involved, so it can be
 * passed inside a Parcel. Both Users are nested Parcelables, so User must implement Parcelable
 * too.
 */
package com.renrono.acg.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Reply implements Parcelable {

    public long id;

    public long commentId;

    public User from;

    public User to;

    public long createTime;

    public String content;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes content right after the two ids and before the users. The read constructor keeps this
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.commentId);
        dest.writeString(this.content);
        dest.writeParcelable(this.from, flags);
        dest.writeParcelable(this.to, flags);
        dest.writeLong(this.createTime);
    }

    /**
     * Empty constructor for filling fields directly.
     */
    public Reply() {
    }

    /**
     * Reads the two User objects with User's class loader. A null from or to written earlier reads
     * back as null.
     */
    protected Reply(Parcel in) {
        this.id = in.readLong();
        this.commentId = in.readLong();
        this.content = in.readString();
        this.from = in.readParcelable(User.class.getClassLoader());
        this.to = in.readParcelable(User.class.getClassLoader());
        this.createTime = in.readLong();
    }

    public static final Creator<Reply> CREATOR = new Creator<Reply>() {
        @Override
        public Reply createFromParcel(Parcel source) {
            return new Reply(source);
        }

        @Override
        public Reply[] newArray(int size) {
            return new Reply[size];
        }
    };
}
