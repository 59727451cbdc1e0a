/*
 * Holds one push notification's fields and carries them between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel read and write the same fields in the same
 * order, and CREATOR rebuilds an instance from a Parcel through that constructor. compareTo orders
 * messages by seqId from highest to lowest, and toString builds a one-line summary for logging.
 */
package com.velrodor.taf.push.model;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;

/**
 * 推送消息
 */
public class TAFPushNotifyMsg implements Parcelable, Comparable<TAFPushNotifyMsg> {

    public long msgId;
    public int pushId;
    public int type = 0;
    public String subType = "";
    public String title = "";
    public String digest = "";
    public String url = "";
    public long sendTime = 0;
    public long endTime = 0;
    public String iconUrl = "";
    public String channel = "";
    public String category = "";
    public int showType = 0;
    public boolean saveToDB = true;
    public String picUrl = "";
    /**
     * Unlike the other strings it has no default, so it stays null until set; Parcel string reads
     * and writes accept null.
     */
    public String extraData;
    public long seqId;

    public TAFPushNotifyMsg() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field in one method without the other shifts every later read onto the wrong bytes.
     */
    protected TAFPushNotifyMsg(Parcel in) {
        msgId = in.readLong();
        pushId = in.readInt();
        type = in.readInt();
        subType = in.readString();
        title = in.readString();
        digest = in.readString();
        url = in.readString();
        sendTime = in.readLong();
        endTime = in.readLong();
        iconUrl = in.readString();
        channel = in.readString();
        category = in.readString();
        showType = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        saveToDB = in.readByte() != 0;
        picUrl = in.readString();
        extraData = in.readString();
        seqId = in.readLong();
    }

    public static final Creator<TAFPushNotifyMsg> CREATOR = new Creator<TAFPushNotifyMsg>() {
        @Override
        public TAFPushNotifyMsg createFromParcel(Parcel in) {
            return new TAFPushNotifyMsg(in);
        }

        @Override
        public TAFPushNotifyMsg[] newArray(int size) {
            return new TAFPushNotifyMsg[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(msgId);
        dest.writeInt(pushId);
        dest.writeInt(type);
        dest.writeString(subType);
        dest.writeString(title);
        dest.writeString(digest);
        dest.writeString(url);
        dest.writeLong(sendTime);
        dest.writeLong(endTime);
        dest.writeString(iconUrl);
        dest.writeString(channel);
        dest.writeString(category);
        dest.writeInt(showType);
        dest.writeByte((byte) (saveToDB ? 1 : 0));
        dest.writeString(picUrl);
        dest.writeString(extraData);
        dest.writeLong(seqId);
    }

    @Override
    public int compareTo(@NonNull TAFPushNotifyMsg msg) {
        // Reverses the natural order so that sorting puts the highest seqId first: with seqId 5
        // against 3 this returns -1, so 5 sorts ahead of 3. Equal seqIds return 0 whatever the
        // other fields hold.
        if (seqId > msg.seqId) {
            return -1;
        } else if (seqId < msg.seqId) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public String toString() {
        // Lists fields for logs; iconUrl, channel and category do not appear in the result.
        StringBuilder builder = new StringBuilder();
        builder.append("msgId=").append(msgId);
        builder.append(", pushId=").append(pushId);
        builder.append(", type=").append(type);
        builder.append(", subType=").append(subType);
        builder.append(", title=").append(title);
        builder.append(", digest=").append(digest);
        builder.append(", url=").append(url);
        builder.append(", sendTime=").append(sendTime);
        builder.append(", endTime=").append(endTime);
        builder.append(", showType=").append(showType);
        builder.append(", saveToDB=").append(saveToDB);
        builder.append(", picUrl=").append(picUrl);
        builder.append(", extraData=").append(extraData);
        builder.append(", seqId=").append(seqId);
        return builder.toString();
    }
}
