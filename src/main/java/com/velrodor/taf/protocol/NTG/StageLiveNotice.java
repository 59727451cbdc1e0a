/*
 * Carries a total, the latest LiveContent and the stage's basic info as a three-tag Jce struct.
 * Both nested members are decoded through static templates on read and written only when non-null.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class StageLiveNotice extends JceStruct {
    /**
     * Templates shared by all instances so read decodes tag 1 as a LiveContent and tag 2 as a
     * StageLiveBasicInfo.
     */
    static LiveContent cache_latestContent = new LiveContent();
    static StageLiveBasicInfo cache_stageLiveInfo = new StageLiveBasicInfo();
    public int total = 0;
    public LiveContent latestContent = null; // 最新直播内容
    public StageLiveBasicInfo stageLiveInfo = null;

    public StageLiveNotice() {
    }

    public StageLiveNotice(int total, LiveContent latestContent, StageLiveBasicInfo stageLiveInfo) {
        this.total = total;
        this.latestContent = latestContent;
        this.stageLiveInfo = stageLiveInfo;
    }

    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        this.total = input.read(this.total, 0, false);
        this.latestContent = input.read(cache_latestContent, 1, false);
        this.stageLiveInfo = input.read(cache_stageLiveInfo, 2, false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        // total at tag 0 is always written; a notice with total 3 and no latestContent emits tags
        // 0 and 2 only.
        output.write(this.total, 0);
        LiveContent latestContent = this.latestContent;
        if (latestContent != null) {
            output.write(latestContent, 1);
        }
        StageLiveBasicInfo stageLiveInfo = this.stageLiveInfo;
        if (stageLiveInfo != null) {
            output.write(stageLiveInfo, 2);
        }
        output.resumePrecision();
    }

    public void display(StringBuilder sb, int i) {
    }
}
