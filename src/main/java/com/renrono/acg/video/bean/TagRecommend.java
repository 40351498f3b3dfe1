/*
 * Parcelable holder for a type string, an id and a list of Tag objects, so it can be flattened
 * into an Android Parcel and rebuilt through CREATOR.
 */
package com.renrono.acg.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TagRecommend implements Parcelable{

    public String type;
    public int id;
    public List<Tag> tags;

    /**
     * Reads type, then id, then the tag list, which is the order writeToParcel writes them.
     * Changing one side without the other corrupts the rebuilt object.
     */
    protected TagRecommend(Parcel in) {
        type = in.readString();
        id = in.readInt();
        tags = in.createTypedArrayList(Tag.CREATOR);
    }

    public TagRecommend() {
    }

    public static final Creator<TagRecommend> CREATOR = new Creator<TagRecommend>() {
        @Override
        public TagRecommend createFromParcel(Parcel in) {
            return new TagRecommend(in);
        }

        @Override
        public TagRecommend[] newArray(int size) {
            return new TagRecommend[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeInt(id);
        dest.writeTypedList(tags);
    }
}
