/*
 * Carries three identifying strings as JCE tags 0 to 2, writing only the non-null ones and reading
 * all of them as optional.
 */
package com.velrodor.taf.protocol.Comm;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class BaseInfo extends JceStruct {
    public String sGuid = "";
    public String sImei = "";
    public String sXua = "";

    public BaseInfo() {
    }

    /**
     * Parameter order follows the tag order (guid, xua, imei), not the order the fields are
     * declared in, so callers must pass sXua before sImei.
     */
    public BaseInfo(String sGuid, String sXua, String sImei) {
        this.sGuid = sGuid;
        this.sXua = sXua;
        this.sImei = sImei;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        if (this.sGuid != null) {
            jceOutputStream.write(this.sGuid, 0);
        }
        if (this.sXua != null) {
            jceOutputStream.write(this.sXua, 1);
        }
        if (this.sImei != null) {
            jceOutputStream.write(this.sImei, 2);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // Each read is optional, so a stream that lacks one of these tags still decodes and the
        // other fields are unaffected.
        this.sGuid = jceInputStream.readString(0, false);
        this.sXua = jceInputStream.readString(1, false);
        this.sImei = jceInputStream.readString(2, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }
}
