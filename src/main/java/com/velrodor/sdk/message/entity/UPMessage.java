/*
 * Parcelable value object for one stored message, carried in Bundles to and from
 * UPMessageProvider. The parcel constructor reads the fields in exactly the order writeToParcel
 * writes them, three ints and two longs among nine strings. Adding, removing or reordering a field
 * on one side without the other shifts every later read.
 */
package com.velrodor.sdk.message.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条本地消息。
 */
public class UPMessage implements Parcelable {
    /** 消息ID（推送ID） **/
    public long id;
    /** 来源：1 推送 **/
    public int source;
    public int type;
    public String subType;
    public String title;
    public String content;
    public String label;
    /** 点击跳转地址 **/
    public String url;
    /** 头像/图标地址 **/
    public String iconUrl;
    public String image;
    public int category;
    public int status;
    /** 时间，毫秒 **/
    public long time;

    /**
     * Leaves every field at zero or null. UPMessageProvider treats an id of 0 as no id, skipping
     * the duplicate check, and treats a time of 0 as the current time.
     */
    public UPMessage() {
    }

    protected UPMessage(Parcel in) {
        id = in.readLong();
        source = in.readInt();
        type = in.readInt();
        // The string fields may be null: Parcel's writeString and readString carry null through.
        subType = in.readString();
        title = in.readString();
        content = in.readString();
        label = in.readString();
        url = in.readString();
        iconUrl = in.readString();
        image = in.readString();
        category = in.readInt();
        status = in.readInt();
        time = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(source);
        dest.writeInt(type);
        dest.writeString(subType);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(label);
        dest.writeString(url);
        dest.writeString(iconUrl);
        dest.writeString(image);
        dest.writeInt(category);
        dest.writeInt(status);
        dest.writeLong(time);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Needed by Bundle.getParcelableArrayList and getParcelable to rebuild instances on the
     * provider's side.
     */
    public static final Creator<UPMessage> CREATOR = new Creator<UPMessage>() {
        @Override
        public UPMessage createFromParcel(Parcel in) {
            return new UPMessage(in);
        }

        @Override
        public UPMessage[] newArray(int size) {
            return new UPMessage[size];
        }
    };
}
