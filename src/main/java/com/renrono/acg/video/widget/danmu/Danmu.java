/*
 * A plain data holder that Android can pass between components by writing its nine fields into a
 * Parcel and reading them back through CREATOR.
 */
package com.renrono.acg.video.widget.danmu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One danmu as the player lays it out: its text and colour at x, y (in dp when positionType is
 * "dp", else in pixels), and whether it is hidden now.
 */
public class Danmu implements Parcelable {
    public long commentId;
    public long userId;
    public long parentId;
    public String content;
    public String color;
    public String positionType;
    public float x;
    public float y;
    public int hiddenState;

    public Danmu() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field must change both methods, or every later value is read from the wrong
     * place.
     */
    protected Danmu(Parcel in) {
        commentId = in.readLong();
        userId = in.readLong();
        parentId = in.readLong();
        content = in.readString();
        color = in.readString();
        positionType = in.readString();
        x = in.readFloat();
        y = in.readFloat();
        hiddenState = in.readInt();
    }

    public static final Creator<Danmu> CREATOR = new Creator<Danmu>() {
        @Override
        public Danmu createFromParcel(Parcel in) {
            return new Danmu(in);
        }

        @Override
        public Danmu[] newArray(int size) {
            return new Danmu[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(commentId);
        dest.writeLong(userId);
        dest.writeLong(parentId);
        dest.writeString(content);
        dest.writeString(color);
        dest.writeString(positionType);
        dest.writeFloat(x);
        dest.writeFloat(y);
        dest.writeInt(hiddenState);
    }
}
