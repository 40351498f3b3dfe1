/*
 * Carries one piece of content and the danmaku it received across Android components by writing to
 * and reading from a Parcel. The nested Danmaku and Image lists are written as typed lists and
 * rebuilt through their CREATORs. The helper getters read only the danmakus list: index 0 supplies
 * the name and date, and each entry's avatar supplies the strings returned as images.
 */
package com.renrono.acg.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ContentReceivedDanmaku implements Parcelable {

    public long contentId;
    public int likeCount;
    public String title;
    public int type;
    public List<Danmaku> danmakus;
    public List<Image> imageList;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing either side alone
     * shifts every later read onto the wrong bytes.
     */
    protected ContentReceivedDanmaku(Parcel in) {
        contentId = in.readLong();
        danmakus = in.createTypedArrayList(Danmaku.CREATOR);
        imageList = in.createTypedArrayList(Image.CREATOR);
        likeCount = in.readInt();
        title = in.readString();
        type = in.readInt();
    }


    public static final Creator<ContentReceivedDanmaku> CREATOR = new Creator<ContentReceivedDanmaku>() {
        @Override
        public ContentReceivedDanmaku createFromParcel(Parcel in) {
            return new ContentReceivedDanmaku(in);
        }

        @Override
        public ContentReceivedDanmaku[] newArray(int size) {
            return new ContentReceivedDanmaku[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(contentId);
        dest.writeTypedList(danmakus);
        dest.writeTypedList(imageList);
        dest.writeInt(likeCount);
        dest.writeString(title);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the name at index 0. An empty list throws IndexOutOfBoundsException and a null list
     * throws NullPointerException.
     */
    public String getLastName() throws Exception{
        return danmakus.get(0).name;
    }

    public long getLastDate() throws Exception {
        return danmakus.get(0).createTime;
    }

    /**
     * Any index outside 0 to size minus 1 throws IndexOutOfBoundsException.
     */
    public String getImageWithIndex(int index) throws Exception {
        return danmakus.get(index).avatar;
    }

    /**
     * Builds a new list with one avatar per danmaku, in list order, so three danmakus give three
     * strings, nulls included.
     */
    public List<String> getImageList() throws Exception {
        List<String> list = new ArrayList<>();
        for (Danmaku comment : danmakus) {
            list.add(comment.avatar);
        }
        return list;
    }
}
