/*
 * Carries one command result from a vendor receiver, through BaseCommand, to the app's receiver,
 * crossing processes as a Parcelable inside an Intent. Its fields are filled either through the
 * setters or through the Builder, which writes straight into one instance. writeToParcel and
 * CREATOR must keep the same field order, because the parcel holds no field names.
 */
package com.meizu.upspushsdklib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The result of a push command (register, alias...): the vendor, the type, its result (the push
 * id on register), code and message; extra is the vendor's own command message.
 */
public class UpsCommandMessage implements Parcelable {

    private PushVendor pushVendor;
    private CommandType commandType;
    private String commandResult;
    private int code;
    private String message;
    private Object extra;

    public static Builder builder() {
        return new Builder();
    }

    public void setPushVendor(PushVendor pushVendor) {
        this.pushVendor = pushVendor;
    }

    /**
     * Named getPlatform, but it returns the pushVendor field; the enum's getValue() gives the
     * integer platform code.
     */
    public PushVendor getPlatform() {
        return pushVendor;
    }

    public void setCommandType(CommandType commandType) {
        this.commandType = commandType;
    }

    public CommandType getCommandType() {
        return commandType;
    }

    public void setCommandResult(String commandResult) {
        this.commandResult = commandResult;
    }

    public String getCommandResult() {
        return commandResult;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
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
        // Both enums are written as Serializable and cast back in createFromParcel; a null vendor
        // or type is written and read back as null.
        dest.writeSerializable(pushVendor);
        dest.writeSerializable(commandType);
        dest.writeString(commandResult);
        dest.writeInt(code);
        dest.writeString(message);
        // writeValue accepts only the types Parcel knows (strings, bundles, Parcelables,
        // Serializables and the like); any other extra makes the write throw.
        dest.writeValue(extra);
    }

    public static final Creator<UpsCommandMessage> CREATOR = new Creator<UpsCommandMessage>() {
        @Override
        public UpsCommandMessage createFromParcel(Parcel in) {
            UpsCommandMessage command = new UpsCommandMessage();
            command.pushVendor = (PushVendor) in.readSerializable();
            command.commandType = (CommandType) in.readSerializable();
            command.commandResult = in.readString();
            command.code = in.readInt();
            command.message = in.readString();
            // This class's own loader is used so that a Parcelable extra can be rebuilt on the
            // reading side.
            command.extra = in.readValue(UpsCommandMessage.class.getClassLoader());
            return command;
        }

        @Override
        public UpsCommandMessage[] newArray(int size) {
            return new UpsCommandMessage[size];
        }
    };

    /**
     * Sets only the vendor, type and result; code, message and extra must be set through the
     * setters on the object this builder returns.
     */
    public static class Builder {
        private final UpsCommandMessage command = new UpsCommandMessage();

        public Builder pushVendor(PushVendor pushVendor) {
            command.pushVendor = pushVendor;
            return this;
        }

        public Builder commandType(CommandType commandType) {
            command.commandType = commandType;
            return this;
        }

        public Builder commandResult(String commandResult) {
            command.commandResult = commandResult;
            return this;
        }

        public UpsCommandMessage build() {
            // Every call returns the same instance, so later builder calls also change any message
            // already built.
            return command;
        }
    }
}
