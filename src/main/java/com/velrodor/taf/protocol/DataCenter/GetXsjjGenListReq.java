/*
 * Request struct of four optional fields, tagged 0 to 3: a string sBusId, a nested StkCodeInfo
 * struct and two date strings. writeTo skips any field that is null. For example, a request built
 * with the no-argument constructor writes its three empty strings but no StkCodeInfo. readFrom
 * reads the four tags in the same order.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetXsjjGenListReq extends JceStruct {
    public String sBusId = "";
    public StkCodeInfo stStkCodeInfo = null;
    public String sStartDate = "";
    public String sEndDate = "";

    public GetXsjjGenListReq() {
    }

    public GetXsjjGenListReq(String sBusId, StkCodeInfo stStkCodeInfo, String sStartDate, String sEndDate) {
        this.sBusId = sBusId;
        this.stStkCodeInfo = stStkCodeInfo;
        this.sStartDate = sStartDate;
        this.sEndDate = sEndDate;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.sBusId != null) {
            _os.write(this.sBusId, 0);
        }
        if (this.stStkCodeInfo != null) {
            _os.write(this.stStkCodeInfo, 1);
        }
        if (this.sStartDate != null) {
            _os.write(this.sStartDate, 2);
        }
        if (this.sEndDate != null) {
            _os.write(this.sEndDate, 3);
        }
        _os.resumePrecision();
    }

    /**
     * Static StkCodeInfo instance handed to the decoder as the type of tag 1; every readFrom call
     * shares it.
     */
    static StkCodeInfo cache_stStkCodeInfo = new StkCodeInfo();

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sBusId = _is.readString(0, false);
        this.stStkCodeInfo = _is.read(cache_stStkCodeInfo, 1, false);
        this.sStartDate = _is.readString(2, false);
        this.sEndDate = _is.readString(3, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
