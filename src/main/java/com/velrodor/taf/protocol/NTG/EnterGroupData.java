package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

public final class EnterGroupData extends JceStruct {
    static Group cache_group = new Group();
    static TgInfo cache_tgInfo = new TgInfo();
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
    public void readFrom(b_2 input) {
        input.G();
        this.group = (Group) input.g(cache_group, 0, false);
        this.tgInfo = (TgInfo) input.g(cache_tgInfo, 1, false);
        this.authority = input.e(this.authority, 2, false);
        this.startTime = input.F(3, false);
        this.endTime = input.F(4, false);
        this.remainDays = input.e(this.remainDays, 5, false);
        this.groupIntroUrl = input.F(6, false);
        this.renewFeeUrl = input.F(7, false);
        this.rewardUrl = input.F(8, false);
        this.groupOwnRightList = (GroupModule[]) input.r(cache_groupOwnRightList, 9, false);
        this.moduleIds = input.F(10, false);
        this.userType = input.e(this.userType, 11, false);
        this.isGag = input.e(this.isGag, 12, false);
        this._jce_double_precision_ = input.E();
    }

    @Override
    public void writeTo(c_2 output) {
        output.e(this._jce_double_precision_);
        Group group = this.group;
        if (group != null) {
            output.m(group, 0);
        }
        TgInfo tgInfo = this.tgInfo;
        if (tgInfo != null) {
            output.m(tgInfo, 1);
        }
        output.k(this.authority, 2);
        String startTime = this.startTime;
        if (startTime != null) {
            output.o(startTime, 3);
        }
        String endTime = this.endTime;
        if (endTime != null) {
            output.o(endTime, 4);
        }
        output.k(this.remainDays, 5);
        String groupIntroUrl = this.groupIntroUrl;
        if (groupIntroUrl != null) {
            output.o(groupIntroUrl, 6);
        }
        String renewFeeUrl = this.renewFeeUrl;
        if (renewFeeUrl != null) {
            output.o(renewFeeUrl, 7);
        }
        String rewardUrl = this.rewardUrl;
        if (rewardUrl != null) {
            output.o(rewardUrl, 8);
        }
        GroupModule[] groupOwnRightList = this.groupOwnRightList;
        if (groupOwnRightList != null) {
            output.y(groupOwnRightList, 9);
        }
        String moduleIds = this.moduleIds;
        if (moduleIds != null) {
            output.o(moduleIds, 10);
        }
        output.k(this.userType, 11);
        output.k(this.isGag, 12);
        output.d();
    }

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
