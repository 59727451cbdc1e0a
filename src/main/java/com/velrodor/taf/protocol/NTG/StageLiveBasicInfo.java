/*
 * Holds one stage-live record and converts it to and from the tagged Jce binary form, with tags 0
 * to 9 following field order. readFrom and writeTo must use the same tag for each field. Only id
 * at tag 0 is read as required; every other tag is optional. The nested LiveBasicInfo is decoded
 * through a shared static template, and writeTo leaves out any null reference field, so that tag
 * is simply absent from the output.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class StageLiveBasicInfo extends JceStruct {
    /**
     * Shared template handed to read for tag 9 so the stream decodes that tag as a LiveBasicInfo;
     * every StageLiveBasicInfo passes this same object.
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

    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        // The true flag makes tag 0 mandatory for this struct, while each later int read passes
        // the current field value as the fallback for an absent tag.
        this.id = input.read(this.id, 0, true);
        this.upName = input.readString(1, false);
        this.liveId = input.read(this.liveId, 2, false);
        this.no = input.readString(3, false);
        this.summary = input.readString(4, false);
        this.status = input.read(this.status, 5, false);
        this.createTime = input.readString(6, false);
        this.updateTime = input.readString(7, false);
        this.groupId = input.readString(8, false);
        this.liveBasicInfo = input.read(cache_liveBasicInfo, 9, false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    public void writeTo(JceOutputStream output) {
        // The precision save comes before the first field and resumePrecision after the last, and
        // every write has to stay between the two.
        output.savePrecision(this._jce_double_precision_);
        output.write(this.id, 0);
        // Each string and the nested struct is copied to a local and written only when non-null,
        // while the int fields are always written; a record whose only null field is upName emits
        // tags 0 and 2 to 9 but not 1.
        String upName = this.upName;
        if (upName != null) {
            output.write(upName, 1);
        }
        output.write(this.liveId, 2);
        String no = this.no;
        if (no != null) {
            output.write(no, 3);
        }
        String summary = this.summary;
        if (summary != null) {
            output.write(summary, 4);
        }
        output.write(this.status, 5);
        String createTime = this.createTime;
        if (createTime != null) {
            output.write(createTime, 6);
        }
        String updateTime = this.updateTime;
        if (updateTime != null) {
            output.write(updateTime, 7);
        }
        String groupId = this.groupId;
        if (groupId != null) {
            output.write(groupId, 8);
        }
        LiveBasicInfo liveBasicInfo = this.liveBasicInfo;
        if (liveBasicInfo != null) {
            output.write(liveBasicInfo, 9);
        }
        output.resumePrecision();
    }

    public void display(StringBuilder sb, int i) {
    }
}
