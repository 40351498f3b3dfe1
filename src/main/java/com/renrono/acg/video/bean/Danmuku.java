/*
 * Parcelable danmaku comment carrying its text, timeline, like counts, author and reply-target
 * details, plus an attached Danmu widget object. The whole record, including that Danmu, is
 * written to and read from a Parcel. The read constructor and writeToParcel keep one fixed field
 * order.
 */
package com.renrono.acg.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.renrono.acg.video.widget.danmu.Danmu;

public class Danmuku implements Parcelable {

    public long id;
    public long uid;
    public long commentId;
    public long contentId;
    public String content;
    public String timeline;
    public int likeCount;
    public int offsetMultiple;
    public String avatar;
    public long createTime;
    public String name;
    public long parentId;
    public String replyAvatar;
    public String replyContent;
    public long replyId;
    public String replyName;
    public long replyUid;
    public int like;
    /**
     * Holds a widget-side Danmu object. It is parceled with writeParcelable, so Danmu must itself
     * implement Parcelable.
     */
    public Danmu danmu;

    /**
     * Attaches or replaces the Danmu that is parceled along with this record. Passing null writes
     * a null that reads back as null.
     */
    public void setDanmu(Danmu danmu) {
        this.danmu = danmu;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes contentId first, not id. The constructor below mirrors this order: longs and
        // strings, then the three ints, then the Danmu.
        dest.writeLong(this.contentId);
        dest.writeLong(this.uid);
        dest.writeLong(this.commentId);
        dest.writeString(this.content);
        dest.writeString(this.timeline);

        dest.writeString(this.avatar);
        dest.writeLong(this.createTime);
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeLong(this.parentId);
        dest.writeString(this.replyAvatar);
        dest.writeString(this.replyContent);
        dest.writeLong(this.replyId);
        dest.writeString(this.replyName);
        dest.writeLong(this.replyUid);

        dest.writeInt(this.likeCount);
        dest.writeInt(this.like);
        dest.writeInt(this.offsetMultiple);

        // Written last. The read constructor also reads it last, using Danmu's class loader.
        dest.writeParcelable(this.danmu, flags);
    }

    /**
     * Empty constructor, so instances can be filled field by field outside the Parcel path.
     */
    public Danmuku() {
    }

    /**
     * Must consume the Parcel in the exact order writeToParcel produced. Inserting a field on one
     * side only misaligns every field after it.
     */
    protected Danmuku(Parcel in) {
        this.contentId = in.readLong();
        this.uid = in.readLong();
        this.commentId = in.readLong();
        this.content = in.readString();
        this.timeline = in.readString();

        this.avatar = in.readString();
        this.createTime = in.readLong();
        this.id = in.readLong();
        this.name = in.readString();
        this.parentId = in.readLong();
        this.replyAvatar = in.readString();
        this.replyContent = in.readString();
        this.replyId = in.readLong();
        this.replyName = in.readString();
        this.replyUid = in.readLong();

        this.likeCount = in.readInt();
        this.like = in.readInt();
        this.offsetMultiple = in.readInt();
        this.danmu = in.readParcelable(Danmu.class.getClassLoader());
    }

    public static final Creator<Danmuku> CREATOR = new Creator<Danmuku>() {
        @Override
        public Danmuku createFromParcel(Parcel source) {
            return new Danmuku(source);
        }

        @Override
        public Danmuku[] newArray(int size) {
            return new Danmuku[size];
        }
    };
}
