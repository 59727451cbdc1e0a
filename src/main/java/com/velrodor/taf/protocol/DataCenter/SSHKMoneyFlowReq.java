/*
 * Request struct with a string sBusId at tag 0 and an int array of market types at tag 1. writeTo
 * omits either member when it is null, and readFrom reads both tags back.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SSHKMoneyFlowReq extends JceStruct {
    static int[] cache_E_MktTypes;
    public String sBusId = "";
    public int[] E_MktTypes = null;

    public SSHKMoneyFlowReq() {

    }

    public SSHKMoneyFlowReq(String sBusId, int[] E_MktTypes) {
        this.sBusId = sBusId;
        this.E_MktTypes = E_MktTypes;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != this.sBusId) {
            _os.write(this.sBusId, 0);
        }
        if (null != this.E_MktTypes) {
            _os.write(this.E_MktTypes, 1);
        }
        _os.resumePrecision();
    }

    static {
        // This one-element int array, filled with 0, is the template passed to readFrom's array
        // read. It tells the stream to decode tag 1 as an int array.
        cache_E_MktTypes = new int[1];
        cache_E_MktTypes[0] = 0;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sBusId = _is.readString(0, false);
        this.E_MktTypes = _is.read(cache_E_MktTypes, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
