/*
 * Client-side model of one group message that converts field by field to and from the GroupMsg
 * protocol type. The imgs and thumbnails arrays are shared by reference in both directions, so
 * changing one side's array changes the other.
 */
package com.velrodor.common.request.group;

import com.velrodor.taf.protocol.NTG.GroupMsg;

/**
 * 归属某个群的消息
 *
 */
public class GroupMessage {

    public int id;              // 消息Id
    public String groupId;      // 群号
    public String tgUpName;     // 群主号
    public String content;      // 内容
    public String[] imgs;       // 原图
    public String[] thumbnails; // 缩略图
    public int status;          // 状态
    public String fromUser;     // 发送人
    public String toUser;       // 接收人
    public int type;            // 类型
    public int referId;         // 引用Id
    /**
     * toGroupMsg sends this, but the GroupMsg constructor never copies it, so a message built from
     * GroupMsg always carries 1 here.
     */
    public int onlineStatus = 1; // 在线状态

    public GroupMessage() {
    }

    public GroupMsg toGroupMsg() {
        GroupMsg msg = new GroupMsg();
        msg.id = id;
        msg.groupId = groupId;
        msg.tgUpName = tgUpName;
        msg.content = content;
        msg.imgs = imgs;
        msg.thumbnails = thumbnails;
        msg.status = status;
        msg.fromUser = fromUser;
        msg.toUser = toUser;
        msg.type = type;
        msg.referId = referId;
        msg.onlineStatus = onlineStatus;
        return msg;
    }

    /**
     * A null msg leaves every field at its default.
     */
    public GroupMessage(GroupMsg msg) {
        if (msg != null) {
            id = msg.id;
            groupId = msg.groupId;
            tgUpName = msg.tgUpName;
            content = msg.content;
            imgs = msg.imgs;
            thumbnails = msg.thumbnails;
            status = msg.status;
            fromUser = msg.fromUser;
            toUser = msg.toUser;
            type = msg.type;
            referId = msg.referId;
        }
    }
}
