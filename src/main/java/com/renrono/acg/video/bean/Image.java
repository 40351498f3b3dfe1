/*
 * Carries an image between screens as a Parcelable. The picker state, flag and isSelected, is
 * written along with the url and size, so a selection survives the trip.
 */
package com.renrono.acg.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable image with its size, plus the selection state and order flag used when picking images.
 */
public class Image implements Parcelable {

    public String url;
    public int width;
    public int height;
    public int flag;
    public boolean isSelected;

    public Image(String url) {
        this.url = url;
    }

    /**
     * Reads mirror writeToParcel's order; isSelected comes back true for any nonzero byte.
     */
    protected Image(Parcel in) {
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
        flag = in.readInt();
        isSelected = in.readByte() != 0;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(flag);
        // The boolean is stored as one byte, 1 or 0, because it is written with writeByte.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
