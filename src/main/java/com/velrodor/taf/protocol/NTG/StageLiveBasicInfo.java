package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

/**
 * A serializable record of a staged live session. Each field uses the same number in readFrom and
 * writeTo, so change those numbers only in pairs.
 */
public final class StageLiveBasicInfo extends JceStruct {
    /**
     * Shared by every instance and passed to the read call for tag 9.
     */
    static LiveBasicInfo cache_liveBasicInfo = new LiveBasicInfo();
    public int id = 0;
    public String upName = "";
    public int liveId = 0; // 直播间id
    public String no = "";
    public String summary = "";
    public int status = 0;
    public String createTime = ""; // 创建时间
    public String updateTime = ""; // 更新时间
    public String groupId = "";
    public LiveBasicInfo liveBasicInfo = null;

    public StageLiveBasicInfo() {
    }

    public StageLiveBasicInfo(int id, String upName, int liveId, String no, String summary, int status, String createTime, String updateTime, String groupId, LiveBasicInfo liveBasicInfo) {
        this.id = id;
        this.upName = upName;
        this.liveId = liveId;
        this.no = no;
        this.summary = summary;
        this.status = status;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.groupId = groupId;
        this.liveBasicInfo = liveBasicInfo;
    }

    /**
     * Only id, at tag 0, is read with the flag set to true. Every other field passes false.
     */
    public void readFrom(b_2 input) {
        input.G();
        this.id = input.e(this.id, 0, true);
        this.upName = input.F(1, false);
        this.liveId = input.e(this.liveId, 2, false);
        this.no = input.F(3, false);
        this.summary = input.F(4, false);
        this.status = input.e(this.status, 5, false);
        this.createTime = input.F(6, false);
        this.updateTime = input.F(7, false);
        this.groupId = input.F(8, false);
        this.liveBasicInfo = (LiveBasicInfo) input.g(cache_liveBasicInfo, 9, false);
        this._jce_double_precision_ = input.E();
    }

    /**
     * Int fields are always written, even when 0. A string or nested struct that is null is left
     * out of the output rather than written as empty.
     */
    public void writeTo(c_2 output) {
        output.e(this._jce_double_precision_);
        output.k(this.id, 0);
        String upName = this.upName;
        if (upName != null) {
            output.o(upName, 1);
        }
        output.k(this.liveId, 2);
        String no = this.no;
        if (no != null) {
            output.o(no, 3);
        }
        String summary = this.summary;
        if (summary != null) {
            output.o(summary, 4);
        }
        output.k(this.status, 5);
        String createTime = this.createTime;
        if (createTime != null) {
            output.o(createTime, 6);
        }
        String updateTime = this.updateTime;
        if (updateTime != null) {
            output.o(updateTime, 7);
        }
        String groupId = this.groupId;
        if (groupId != null) {
            output.o(groupId, 8);
        }
        LiveBasicInfo liveBasicInfo = this.liveBasicInfo;
        if (liveBasicInfo != null) {
            output.m(liveBasicInfo, 9);
        }
        output.d();
    }

    public void display(StringBuilder sb, int i) {
    }
}
