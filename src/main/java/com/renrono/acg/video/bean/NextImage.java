/*
 * Parcelable image reference holding a URL-like string and pixel width and height, so
 * ContentRecommend can parcel it as a nested object. writeToParcel and the protected constructor
 * use the same order: image, width, height.
 */
package com.renrono.acg.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NextImage implements Parcelable {

    public String image;

    public int width;

    public int height;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.image);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    /**
     * Empty constructor, leaving image null and both dimensions 0.
     */
    public NextImage() {
    }

    /**
     * Reads the string first and then the two ints, matching writeToParcel. Reversing width and
     * height on one side would swap the dimensions.
     */
    protected NextImage(Parcel in) {
        this.image = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public static final Creator<NextImage> CREATOR = new Creator<NextImage>() {
        @Override
        public NextImage createFromParcel(Parcel source) {
            return new NextImage(source);
        }

        @Override
        public NextImage[] newArray(int size) {
            return new NextImage[size];
        }
    };
}
