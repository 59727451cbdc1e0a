/*
 * Carries one push command message across processes as a Parcelable. make copies the command,
 * parameters and timestamp from a protocol CmdMsg and adds the push message id. The Parcel
 * constructor reads the fields back in the order writeToParcel writes them.
 */
package com.velrodor.taf.push.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrodor.taf.protocol.Push.CmdMsg;

/**
 * 推送指令消息
 */
public class TAFPushCmdMsg implements Parcelable {
    public int msgId;
    public String cmd = "";
    public byte[] data;
    public long timestamp;

    public TAFPushCmdMsg() {
    }

    /**
     * The read order must match writeToParcel exactly; readString and createByteArray return null
     * when null was written.
     */
    protected TAFPushCmdMsg(Parcel in) {
        msgId = in.readInt();
        cmd = in.readString();
        data = in.createByteArray();
        timestamp = in.readLong();
    }

    /**
     * 由推送消息ID和原始指令消息构建
     */
    public static TAFPushCmdMsg make(int msgId, CmdMsg cmdMsg) {
        TAFPushCmdMsg msg = new TAFPushCmdMsg();
        msg.msgId = msgId;
        msg.cmd = cmdMsg.sCmd;
        // data shares the same array as cmdMsg.vCmdParam, so a change made through one is seen
        // through the other.
        msg.data = cmdMsg.vCmdParam;
        msg.timestamp = cmdMsg.iTimestamp;
        return msg;
    }

    public static final Creator<TAFPushCmdMsg> CREATOR = new Creator<TAFPushCmdMsg>() {
        @Override
        public TAFPushCmdMsg createFromParcel(Parcel in) {
            return new TAFPushCmdMsg(in);
        }

        @Override
        public TAFPushCmdMsg[] newArray(int size) {
            return new TAFPushCmdMsg[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(msgId);
        dest.writeString(cmd);
        dest.writeByteArray(data);
        dest.writeLong(timestamp);
    }

    @Override
    public String toString() {
        return "msgId=" + msgId + ", cmd=" + cmd + ", timestamp=" + timestamp;
    }
}
