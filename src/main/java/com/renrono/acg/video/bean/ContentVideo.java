/*
 * Passes a content item's video between screens as a Parcelable. All five fields are strings, so
 * width, height and size travel as text, in the same order on both sides.
 */
package com.renrono.acg.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable video of a content item: its url, cover image, and width, height and size as strings.
 */
public class ContentVideo implements Parcelable {

    public String url;
    public String image;
    public String width;
    public String height;
    public String size;

    /**
     * These are five strings in a row, so swapping two writes would still unparcel without error
     * but put values in the wrong fields.
     */
    protected ContentVideo(Parcel in) {
        url = in.readString();
        image = in.readString();
        width = in.readString();
        height = in.readString();
        size = in.readString();
    }

    /**
     * Used by the framework, and by other Parcelables' typed reads, to rebuild the video.
     */
    public static final Creator<ContentVideo> CREATOR = new Creator<ContentVideo>() {
        @Override
        public ContentVideo createFromParcel(Parcel in) {
            return new ContentVideo(in);
        }

        @Override
        public ContentVideo[] newArray(int size) {
            return new ContentVideo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(image);
        dest.writeString(width);
        dest.writeString(height);
        dest.writeString(size);
    }
}
