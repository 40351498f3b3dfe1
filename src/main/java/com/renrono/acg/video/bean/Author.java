/*
 * Carries an author between screens as a Parcelable. writeToParcel writes the fields in one fixed
 * order, and the Parcel constructor reads them back in that same order. The content list is passed
 * through ContentRecommend's CREATOR.
 */
package com.renrono.acg.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Parcelable author profile with follow state, counts and a few of the author's contents.
 */
public class Author implements Parcelable {

    public long uid;
    public String name;
    public String avatar;
    public String desc;
    public int fans;
    public int focus;
    public int contentCount;
    public int likeCount;
    public List<ContentRecommend> contents;

    public long getUid() {
        return uid;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    /**
     * Reads must match writeToParcel field for field, so a new field must be added at the same
     * spot in both.
     */
    protected Author(Parcel in) {
        uid = in.readLong();
        name = in.readString();
        avatar = in.readString();
        desc = in.readString();
        fans = in.readInt();
        focus = in.readInt();
        contentCount = in.readInt();
        likeCount = in.readInt();
        // A list written as null comes back as null, not as an empty list.
        contents = in.createTypedArrayList(ContentRecommend.CREATOR);
    }

    /**
     * The framework finds this static field when it rebuilds an Author, or an array of them, from
     * a Parcel.
     */
    public static final Creator<Author> CREATOR = new Creator<Author>() {
        @Override
        public Author createFromParcel(Parcel in) {
            return new Author(in);
        }

        @Override
        public Author[] newArray(int size) {
            return new Author[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(desc);
        dest.writeInt(fans);
        dest.writeInt(focus);
        dest.writeInt(contentCount);
        dest.writeInt(likeCount);
        dest.writeTypedList(contents);
    }
}
