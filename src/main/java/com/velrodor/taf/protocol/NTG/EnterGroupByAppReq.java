/*
 * Bundles a nested BasicInfo struct with two strings, groupId and upName, and encodes them at tags
 * 0, 1 and 2. writeTo skips any field left null, and readFrom fills each field from its tag, using
 * a shared prototype for the nested struct.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class EnterGroupByAppReq extends JceStruct {
    /**
     * Static, so a single BasicInfo is shared by every instance and passed to input.read at tag 0;
     * readFrom stores whatever that call returns.
     */
    static BasicInfo cache_basicInfo = new BasicInfo();
    public BasicInfo basicInfo;
    public String groupId;
    public String upName;

    public EnterGroupByAppReq() {
        // basicInfo starts null, so a default instance writes only tags 1 and 2 until it is set.
        this.basicInfo = null;
        this.groupId = "";
        this.upName = "";
    }

    @Override
    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        this.basicInfo = input.read(cache_basicInfo, 0, false);
        this.groupId = input.readString(1, false);
        this.upName = input.readString(2, false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        BasicInfo basicInfo = this.basicInfo;
        if (basicInfo != null) {
            output.write(basicInfo, 0);
        }
        String groupId = this.groupId;
        if (groupId != null) {
            output.write(groupId, 1);
        }
        String upName = this.upName;
        if (upName != null) {
            output.write(upName, 2);
        }
        output.resumePrecision();
    }

    public EnterGroupByAppReq(BasicInfo basicInfo, String groupId, String upName) {
        this.basicInfo = basicInfo;
        this.groupId = groupId;
        this.upName = upName;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
