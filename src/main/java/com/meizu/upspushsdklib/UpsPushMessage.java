/*
 * Carries one push message from a vendor receiver to the app's UpsPushMessageReceiver, passed in
 * an Intent extra as a Parcelable. Only the vendor and extra have getters; the title, content,
 * notifyId, type and pass-through text are set through the Builder and travel in the parcel.
 * writeToParcel and CREATOR write and read in one fixed order, which must match field for field.
 */
package com.meizu.upspushsdklib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A push message as the vendor receivers hand it to the app; extra is the vendor's own message
 * (MiPushMessage, MzPushMessage, a JPush Bundle...).
 */
public class UpsPushMessage implements Parcelable {

    private String title;
    private String content;
    private int notifyId;
    private PushVendor pushVendor;
    private PushMessageType messageType;
    private String passThroughContent;
    private Object extra;

    public static Builder builder() {
        return new Builder();
    }

    public PushVendor getPushVendor() {
        return pushVendor;
    }

    public Object getExtra() {
        return extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        // notifyId is a plain int, so a message built without one reads back as 0.
        dest.writeInt(notifyId);
        dest.writeSerializable(pushVendor);
        dest.writeSerializable(messageType);
        dest.writeString(passThroughContent);
        // extra goes through writeValue, so a vendor object that is neither Parcelable,
        // Serializable nor another type Parcel knows cannot be written.
        dest.writeValue(extra);
    }

    public static final Creator<UpsPushMessage> CREATOR = new Creator<UpsPushMessage>() {
        @Override
        public UpsPushMessage createFromParcel(Parcel in) {
            UpsPushMessage message = new UpsPushMessage();
            message.title = in.readString();
            message.content = in.readString();
            message.notifyId = in.readInt();
            message.pushVendor = (PushVendor) in.readSerializable();
            message.messageType = (PushMessageType) in.readSerializable();
            message.passThroughContent = in.readString();
            // The loader of this class lets a Parcelable extra be re-created.
            message.extra = in.readValue(UpsPushMessage.class.getClassLoader());
            return message;
        }

        @Override
        public UpsPushMessage[] newArray(int size) {
            return new UpsPushMessage[size];
        }
    };

    public static class Builder {
        /**
         * build() hands out this single instance, so reusing a Builder changes the message it
         * already returned.
         */
        private final UpsPushMessage message = new UpsPushMessage();

        public Builder title(String title) {
            message.title = title;
            return this;
        }

        public Builder content(String content) {
            message.content = content;
            return this;
        }

        public Builder notifyId(int notifyId) {
            message.notifyId = notifyId;
            return this;
        }

        public Builder pushVendor(PushVendor pushVendor) {
            message.pushVendor = pushVendor;
            return this;
        }

        public Builder messageType(PushMessageType messageType) {
            message.messageType = messageType;
            return this;
        }

        public Builder passThroughContent(String passThroughContent) {
            message.passThroughContent = passThroughContent;
            return this;
        }

        public Builder extra(Object extra) {
            message.extra = extra;
            return this;
        }

        public UpsPushMessage build() {
            return message;
        }
    }
}
