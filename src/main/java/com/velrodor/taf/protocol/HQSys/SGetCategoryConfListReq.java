/*
 * A request carrying an optional ClientInfo at tag 0 and a required int eType at tag 1, written in
 * ascending tag order inside the stream's precision save and restore.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SGetCategoryConfListReq extends JceStruct {
    /**
     * A template instance passed to read for tag 0, so the stream knows which struct type to
     * decode there.
     */
    static ClientInfo cache_stClientInfo = new ClientInfo();
    static int cache_eType = 0;
    public int eType;
    public ClientInfo stClientInfo;

    public SGetCategoryConfListReq() {
        this.stClientInfo = null;
        this.eType = 0;
    }

    public SGetCategoryConfListReq(ClientInfo stClientInfo, int eType) {
        this.stClientInfo = null;
        this.eType = 0;
        this.stClientInfo = stClientInfo;
        this.eType = eType;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        // A null stClientInfo leaves tag 0 out, while eType at tag 1 is always written.
        if (this.stClientInfo != null) {
            _os.write(this.stClientInfo, 0);
        }
        _os.write(this.eType, 1);
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.stClientInfo = _is.read(cache_stClientInfo, 0, false);
        // eType is required on read; only stClientInfo at tag 0 may be missing from the input.
        this.eType = _is.read(this.eType, 1, true);
        this._jce_double_precision_ = _is.readResumePrecision();
    }
}
