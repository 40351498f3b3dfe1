/*
 * Parcelable record of one danmaku reply, with its author's avatar, name and uid, the text,
 * timeline, timestamps, owning content id and attached images, for passing through a Parcel.
 */
package com.renrono.acg.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DanmakuReceivedReply implements Parcelable {

    public String avatar;
    public String content;
    public long contentId;
    public long createTime;
    public long id;
    public String name;
    public String timeline;
    public int type;
    public long uid;
    public List<Image> imageList;

    /**
     * Reads ten fields in the order writeToParcel writes them. imageList sits between id and name,
     * so moving it on only one side corrupts name, timeline, type and uid.
     */
    protected DanmakuReceivedReply(Parcel in) {
        avatar = in.readString();
        content = in.readString();
        contentId = in.readLong();
        createTime = in.readLong();
        id = in.readLong();
        // Returns null when writeToParcel was given a null list.
        imageList = in.createTypedArrayList(Image.CREATOR);
        name = in.readString();
        timeline = in.readString();
        type = in.readInt();
        uid = in.readLong();
    }

    public static final Creator<DanmakuReceivedReply> CREATOR = new Creator<DanmakuReceivedReply>() {
        @Override
        public DanmakuReceivedReply createFromParcel(Parcel in) {
            return new DanmakuReceivedReply(in);
        }

        @Override
        public DanmakuReceivedReply[] newArray(int size) {
            return new DanmakuReceivedReply[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avatar);
        dest.writeString(content);
        dest.writeLong(contentId);
        dest.writeLong(createTime);
        dest.writeLong(id);
        dest.writeTypedList(imageList);
        dest.writeString(name);
        dest.writeString(timeline);
        dest.writeInt(type);
        dest.writeLong(uid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
