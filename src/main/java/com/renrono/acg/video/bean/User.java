/*
 * Keeps one login's tokens and user id, and carries them between screens as a Parcelable, writing
 * and reading the fields in the same order.
 */
package com.renrono.acg.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable login result: the session token and refresh token with their expiry, and the user id.
 */
public class User implements Parcelable {

    public String token;
    public long uid;
    public long expiredTs;
    public String refreshToken;
    public boolean showInviteButton;

    /**
     * The order is token, uid, expiredTs, refreshToken, then showInviteButton as one byte; any new
     * field must be added at the same place in writeToParcel.
     */
    protected User(Parcel in) {
        token = in.readString();
        uid = in.readLong();
        expiredTs = in.readLong();
        refreshToken = in.readString();
        showInviteButton = in.readByte() != 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeLong(uid);
        dest.writeLong(expiredTs);
        dest.writeString(refreshToken);
        // Writes 1 for true and 0 for false; the reader treats any nonzero byte as true.
        dest.writeByte((byte) (showInviteButton ? 1 : 0));
    }
}
