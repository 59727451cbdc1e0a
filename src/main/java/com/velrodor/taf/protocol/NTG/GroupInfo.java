/*
 * Combines a Group, a TgInfo, an array of GroupAd and several access, date and chat-count fields
 * into one record for the Jce streams. Nested structs and the ad array are decoded through static
 * prototype objects that tell the input stream which type to build at tags 0, 1 and 9. readFrom
 * and writeTo share tags 0 to 14 in the same order, and any nested value left null is omitted on
 * write.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GroupInfo extends JceStruct {
    /**
     * These static prototypes are shared by every GroupInfo and exist only to be passed into
     * input.read, so that the stream knows the nested type.
     */
    static Group cache_group = new Group();
    static TgInfo cache_tgInfo = new TgInfo();
    /**
     * The static block at the end of the class fills this with a one-element array holding a blank
     * GroupAd. That runs during class initialization, before any readFrom can use the array as the
     * element-type template for tag 9.
     */
    static GroupAd[] cache_groupAds;

    /**
     * The nested struct and the ad array start as null, not empty objects, so writeTo leaves out
     * tags 0, 1 and 9 until they are set.
     */
    public Group group = null;
    public TgInfo tgInfo = null;
    public int authority = 0;
    public String startTime = "";
    public String endTime = "";
    public int remainDays = 0;
    public int followStatus = 0;
    public String recommendTime = "";
    public String recommendReason = "";
    public GroupAd[] groupAds = null;
    public int isGoldUser = 0;
    public int privateChatNum = 0;
    public int groupChatNum = 0;
    public int currentDayPrivateChatNum = 0;
    public int currentDayGroupChatNum = 0;

    public GroupInfo() {
    }

    public GroupInfo(Group group, TgInfo tgInfo, int authority, String startTime, String endTime, int remainDays, int followStatus, String recommendTime, String recommendReason, GroupAd[] groupAds, int isGoldUser, int privateChatNum, int groupChatNum, int currentDayPrivateChatNum, int currentDayGroupChatNum) {
        this.group = group;
        this.tgInfo = tgInfo;
        this.authority = authority;
        this.startTime = startTime;
        this.endTime = endTime;
        this.remainDays = remainDays;
        this.followStatus = followStatus;
        this.recommendTime = recommendTime;
        this.recommendReason = recommendReason;
        this.groupAds = groupAds;
        this.isGoldUser = isGoldUser;
        this.privateChatNum = privateChatNum;
        this.groupChatNum = groupChatNum;
        this.currentDayPrivateChatNum = currentDayPrivateChatNum;
        this.currentDayGroupChatNum = currentDayGroupChatNum;
    }

    public void display(StringBuilder builder, int level) {
    }

    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        // The shared cache_group is passed only as the type template, and whatever the stream
        // returns becomes this.group.
        this.group = input.read(cache_group, 0, false);
        this.tgInfo = input.read(cache_tgInfo, 1, false);
        this.authority = input.read(this.authority, 2, false);
        this.startTime = input.readString(3, false);
        this.endTime = input.readString(4, false);
        this.remainDays = input.read(this.remainDays, 5, false);
        this.followStatus = input.read(this.followStatus, 6, false);
        this.recommendTime = input.readString(7, false);
        this.recommendReason = input.readString(8, false);
        // Tag 9 is a list of GroupAd, and the one-element prototype array supplies the element
        // type for decoding it.
        this.groupAds = input.read(cache_groupAds, 9, false);
        this.isGoldUser = input.read(this.isGoldUser, 10, false);
        this.privateChatNum = input.read(this.privateChatNum, 11, false);
        this.groupChatNum = input.read(this.groupChatNum, 12, false);
        this.currentDayPrivateChatNum = input.read(this.currentDayPrivateChatNum, 13, false);
        this.currentDayGroupChatNum = input.read(this.currentDayGroupChatNum, 14, false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        // A null group, tgInfo or groupAds writes nothing for its tag, which is the same as being
        // absent for a reader that uses required=false.
        if (this.group != null) {
            output.write(this.group, 0);
        }

        if (this.tgInfo != null) {
            output.write(this.tgInfo, 1);
        }

        output.write(this.authority, 2);
        if (this.startTime != null) {
            output.write(this.startTime, 3);
        }

        if (this.endTime != null) {
            output.write(this.endTime, 4);
        }

        output.write(this.remainDays, 5);
        output.write(this.followStatus, 6);
        if (this.recommendTime != null) {
            output.write(this.recommendTime, 7);
        }

        if (this.recommendReason != null) {
            output.write(this.recommendReason, 8);
        }

        if (this.groupAds != null) {
            output.write(this.groupAds, 9);
        }

        output.write(this.isGoldUser, 10);
        output.write(this.privateChatNum, 11);
        output.write(this.groupChatNum, 12);
        output.write(this.currentDayPrivateChatNum, 13);
        output.write(this.currentDayGroupChatNum, 14);
        output.resumePrecision();
    }

    static {
        (cache_groupAds = new GroupAd[1])[0] = new GroupAd();
    }
}
