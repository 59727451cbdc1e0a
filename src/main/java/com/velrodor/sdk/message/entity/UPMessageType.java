/*
 * Parcelable value object for one row of the message centre, passed between the SDK and
 * UPMessageProvider. The field order in the parcel constructor must match writeToParcel exactly,
 * with three ints or longs interleaved with seven strings. (type, subType) together with the user
 * id is the row's key in the provider's type table.
 */
package com.velrodor.sdk.message.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个消息类型（消息中心的一行）。
 */
public class UPMessageType implements Parcelable {
    public int type;
    /**
     * Stored as "" when null, because the provider's key column is NOT NULL.
     */
    public String subType;
    public String title;
    /** 最近一条消息的摘要 **/
    public String desc;
    public String iconUrl;
    /** 点击跳转地址，空时打开该类型的消息列表 **/
    public String url;
    public String groupId;
    /** 排序状态："1" 在前，"0" 其次 **/
    public String status;
    /**
     * Read from the provider's unread column. saveType writes it only when it replaces a row or
     * adds a missing one, and merges leave it as it is.
     */
    public int unreadCount;
    /** 最近一条消息的时间，毫秒 **/
    public long time;

    public UPMessageType() {
    }

    protected UPMessageType(Parcel in) {
        type = in.readInt();
        subType = in.readString();
        title = in.readString();
        desc = in.readString();
        iconUrl = in.readString();
        url = in.readString();
        groupId = in.readString();
        status = in.readString();
        unreadCount = in.readInt();
        time = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(subType);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(iconUrl);
        dest.writeString(url);
        dest.writeString(groupId);
        dest.writeString(status);
        dest.writeInt(unreadCount);
        dest.writeLong(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by the provider's getParcelable("typeData") and getParcelableArrayList("typeList") to
     * rebuild instances.
     */
    public static final Creator<UPMessageType> CREATOR = new Creator<UPMessageType>() {
        @Override
        public UPMessageType createFromParcel(Parcel in) {
            return new UPMessageType(in);
        }

        @Override
        public UPMessageType[] newArray(int size) {
            return new UPMessageType[size];
        }
    };
}
