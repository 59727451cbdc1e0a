/*
 * Pairs a nested BasicInfo with a groupId string at tags 0 and 1 and encodes them through a JCE
 * stream. writeTo skips either field when it is null, and readFrom uses a shared BasicInfo
 * prototype to read tag 0.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class EnterGroupReq extends JceStruct {
    /**
     * Static, and so shared by every EnterGroupReq; it is used only as the argument to input.read
     * at tag 0.
     */
    static BasicInfo cache_basicInfo = new BasicInfo();
    public BasicInfo basicInfo;
    public String groupId;

    public EnterGroupReq() {
        this.basicInfo = null;
        this.groupId = "";
    }

    @Override
    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        this.basicInfo = input.read(cache_basicInfo, 0, false);
        this.groupId = input.readString(1, false);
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
        output.resumePrecision();
    }

    /**
     * Stores both arguments unchanged; passing null for basicInfo means tag 0 is left out when
     * writeTo runs.
     */
    public EnterGroupReq(BasicInfo basicInfo, String groupId) {
        this.basicInfo = basicInfo;
        this.groupId = groupId;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
