package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Batch form of QueryTokenReq: the channel type and app id, and the GUIDs whose tokens are asked
 * for. QueryBatchTokenRsp answers with one QueryTokenInfo per GUID.
 */
public final class QueryBatchTokenReq extends JceStruct {
    public int eCType = 0;
    public String sAppId = "";
    public String[] vGuid = null;

    static String[] cache_vGuid = new String[]{""};

    public QueryBatchTokenReq() {
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.savePrecision(this._jce_double_precision_);
        out.write(this.eCType, 0);
        if (this.sAppId != null) {
            out.write(this.sAppId, 1);
        }
        if (this.vGuid != null) {
            out.write(this.vGuid, 2);
        }
        out.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream in) {
        in.saveResetPrecision();
        this.eCType = in.read(this.eCType, 0, false);
        this.sAppId = in.readString(1, false);
        this.vGuid = in.read(cache_vGuid, 2, false);
        this._jce_double_precision_ = in.readResumePrecision();
    }
}
