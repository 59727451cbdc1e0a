/*
 * Response wrapping a single optional SIndexBackTestData struct at tag 1; writeTo writes it only
 * when it is non-null, and readFrom reads it back as optional, inside the usual precision save and
 * restore.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SGetIndexBackTestDataRsp extends JceStruct {
    /**
     * A template instance given to read so the stream knows which struct type is decoded at tag 1.
     */
    static SIndexBackTestData cache_sIndexBackTestData = new SIndexBackTestData();
    public SIndexBackTestData sIndexBackTestData;

    public SGetIndexBackTestDataRsp() {
        this.sIndexBackTestData = null;
    }

    public SGetIndexBackTestDataRsp(SIndexBackTestData sIndexBackTestData) {
        this.sIndexBackTestData = null;
        this.sIndexBackTestData = sIndexBackTestData;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.sIndexBackTestData != null) {
            _os.write(this.sIndexBackTestData, 1);
        }
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sIndexBackTestData = _is.read(cache_sIndexBackTestData, 1, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }
}
