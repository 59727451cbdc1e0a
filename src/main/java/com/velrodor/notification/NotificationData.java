package com.velrodor.notification;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通知消息：推送或IM消息转成的通知栏、弹窗数据
 */
public class NotificationData implements Parcelable {

    /**
     * 0 popup, 1 never shown, 2 strong alert kept until shown, 3 notification bar only
     */
    public int displayMode;
    /**
     * 0 IM, 1 push
     */
    public int source;
    public int type;
    public String subType;
    public String title;
    public String content;
    public String url;
    /**
     * Last moment the alert may be shown; 0 or less never ends.
     */
    public long endTime;
    public String id;
    public boolean saveToDb = true;
    public String extra;
    /**
     * A silent notification is posted even while the app is in the foreground.
     */
    public boolean silent;
    public int notificationId;
    /**
     * The stock of a price alarm (type 11), from the push's "stock" extra.
     */
    public int setCode;
    public String code;
    public boolean needCount;

    public NotificationData() {
    }

    protected NotificationData(Parcel in) {
        displayMode = in.readInt();
        source = in.readInt();
        type = in.readInt();
        subType = in.readString();
        title = in.readString();
        content = in.readString();
        url = in.readString();
        endTime = in.readLong();
        id = in.readString();
        saveToDb = in.readByte() != 0;
        extra = in.readString();
        silent = in.readByte() != 0;
        notificationId = in.readInt();
        setCode = in.readInt();
        code = in.readString();
        needCount = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(displayMode);
        dest.writeInt(source);
        dest.writeInt(type);
        dest.writeString(subType);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeLong(endTime);
        dest.writeString(id);
        dest.writeByte((byte) (saveToDb ? 1 : 0));
        dest.writeString(extra);
        dest.writeByte((byte) (silent ? 1 : 0));
        dest.writeInt(notificationId);
        dest.writeInt(setCode);
        dest.writeString(code);
        dest.writeByte((byte) (needCount ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotificationData> CREATOR = new Creator<NotificationData>() {
        @Override
        public NotificationData createFromParcel(Parcel in) {
            return new NotificationData(in);
        }

        @Override
        public NotificationData[] newArray(int size) {
            return new NotificationData[size];
        }
    };
}
