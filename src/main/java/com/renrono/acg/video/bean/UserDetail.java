/*
 * Parcelable user profile record with eleven fields. writeToParcel flattens them, and the
 * protected Parcel constructor, called by CREATOR, rebuilds them. A Parcel stores no field names,
 * so both sequences must keep the same order and the same long, String or int type per field.
 */
package com.renrono.acg.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserDetail implements Parcelable{
    
    public long uid;
    public String desc;
    public String name;
    public String avatar;
    public int author;
    public int gender;
    public String country;
    public String province;
    public String city;
    public int focusCount;
    public long birthDate;

    public UserDetail() {
    }

    public static final Creator<UserDetail> CREATOR = new Creator<UserDetail>() {
        @Override
        public UserDetail createFromParcel(Parcel in) {
            return new UserDetail(in);
        }

        @Override
        public UserDetail[] newArray(int size) {
            return new UserDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes uid first and birthDate last. A new field must go in at the same position here and in
     * the Parcel constructor, or every later value shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeString(this.desc);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeInt(this.author);
        dest.writeInt(this.gender);
        dest.writeString(this.country);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeInt(this.focusCount);
        dest.writeLong(this.birthDate);
    }

    /**
     * Reads the values back in write order. For example, swapping name and desc here would
     * silently swap their contents instead of failing, since both are strings.
     */
    protected UserDetail(Parcel in) {
        this.uid = in.readLong();
        this.desc = in.readString();
        this.name = in.readString();
        this.avatar = in.readString();
        this.author = in.readInt();
        this.gender = in.readInt();
        this.country = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.focusCount = in.readInt();
        this.birthDate = in.readLong();
    }


}
