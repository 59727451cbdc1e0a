/*
 * Holds thirteen fields at tags 0 to 12 and moves them through a JCE stream: nested Group and
 * TgInfo structs, an array of GroupModule, six strings and four ints. readFrom and writeTo walk
 * the tags in the same ascending order, writing object fields only when non-null and ints always.
 * Three static cache_ objects give input.read a template for the nested types and the array, and
 * every instance of the class shares them.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class EnterGroupData extends JceStruct {
    static Group cache_group = new Group();
    static TgInfo cache_tgInfo = new TgInfo();
    /**
     * A one-element array holding a GroupModule, passed to input.read at tag 9; readFrom assigns
     * whatever that call returns to groupOwnRightList.
     */
    static GroupModule[] cache_groupOwnRightList = {new GroupModule()};
    public Group group;
    public TgInfo tgInfo;
    public int authority;
    public String startTime;
    public String endTime;
    public int remainDays;
    public String groupIntroUrl;
    public String renewFeeUrl;
    public String rewardUrl;
    public GroupModule[] groupOwnRightList;
    public String moduleIds;
    public int userType;
    public int isGag;

    public EnterGroupData() {
        // group, tgInfo and groupOwnRightList start null, so a default instance encodes tags 2 to
        // 8 and 10 to 12 but not tags 0, 1 or 9.
        this.group = null;
        this.tgInfo = null;
        this.authority = 0;
        this.startTime = "";
        this.endTime = "";
        this.remainDays = 0;
        this.groupIntroUrl = "";
        this.renewFeeUrl = "";
        this.rewardUrl = "";
        this.groupOwnRightList = null;
        this.moduleIds = "";
        this.userType = 0;
        this.isGag = 0;
    }

    @Override
    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        // The nested reads at tags 0, 1 and 9 hand the static cache objects to input.read, while
        // the ints at tags 2, 5, 11 and 12 pass their current field value instead.
        this.group = input.read(cache_group, 0, false);
        this.tgInfo = input.read(cache_tgInfo, 1, false);
        this.authority = input.read(this.authority, 2, false);
        this.startTime = input.readString(3, false);
        this.endTime = input.readString(4, false);
        this.remainDays = input.read(this.remainDays, 5, false);
        this.groupIntroUrl = input.readString(6, false);
        this.renewFeeUrl = input.readString(7, false);
        this.rewardUrl = input.readString(8, false);
        this.groupOwnRightList = input.read(cache_groupOwnRightList, 9, false);
        this.moduleIds = input.readString(10, false);
        this.userType = input.read(this.userType, 11, false);
        this.isGag = input.read(this.isGag, 12, false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        Group group = this.group;
        if (group != null) {
            output.write(group, 0);
        }
        TgInfo tgInfo = this.tgInfo;
        if (tgInfo != null) {
            output.write(tgInfo, 1);
        }
        // authority has no null check, so tag 2 is written for every instance, even when the
        // objects around it are skipped.
        output.write(this.authority, 2);
        String startTime = this.startTime;
        if (startTime != null) {
            output.write(startTime, 3);
        }
        String endTime = this.endTime;
        if (endTime != null) {
            output.write(endTime, 4);
        }
        output.write(this.remainDays, 5);
        String groupIntroUrl = this.groupIntroUrl;
        if (groupIntroUrl != null) {
            output.write(groupIntroUrl, 6);
        }
        String renewFeeUrl = this.renewFeeUrl;
        if (renewFeeUrl != null) {
            output.write(renewFeeUrl, 7);
        }
        String rewardUrl = this.rewardUrl;
        if (rewardUrl != null) {
            output.write(rewardUrl, 8);
        }
        // The array reference is written as a whole at tag 9 when non-null; an empty array is
        // still non-null and so still passes this check.
        GroupModule[] groupOwnRightList = this.groupOwnRightList;
        if (groupOwnRightList != null) {
            output.write(groupOwnRightList, 9);
        }
        String moduleIds = this.moduleIds;
        if (moduleIds != null) {
            output.write(moduleIds, 10);
        }
        output.write(this.userType, 11);
        output.write(this.isGag, 12);
        output.resumePrecision();
    }

    /**
     * Stores the array reference as given without copying, so later changes a caller makes to its
     * elements show up in what writeTo encodes.
     */
    public EnterGroupData(Group group, TgInfo tgInfo, int authority, String startTime, String endTime, int remainDays, String groupIntroUrl, String renewFeeUrl, String rewardUrl, GroupModule[] groupOwnRightList, String moduleIds, int userType, int isGag) {
        this.group = group;
        this.tgInfo = tgInfo;
        this.authority = authority;
        this.startTime = startTime;
        this.endTime = endTime;
        this.remainDays = remainDays;
        this.groupIntroUrl = groupIntroUrl;
        this.renewFeeUrl = renewFeeUrl;
        this.rewardUrl = rewardUrl;
        this.groupOwnRightList = groupOwnRightList;
        this.moduleIds = moduleIds;
        this.userType = userType;
        this.isGag = isGag;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
