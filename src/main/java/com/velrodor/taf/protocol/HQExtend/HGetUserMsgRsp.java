/*
 * Response body for the user message call: an array of HUserMsg under tag 1, laid out like
 * HGetStockSortMsgRsp. MsgRequestFactory decodes this type from stRsp for both the user message
 * and the user stock message requests.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HGetUserMsgRsp extends JceStruct {
    static HUserMsg[] cache_vMsg = new HUserMsg[1];
    public HUserMsg[] vMsg = null;

    public HGetUserMsgRsp() {
    }

    public HGetUserMsgRsp(HUserMsg[] vMsg) {
        this.vMsg = vMsg;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != vMsg) {
            _os.write(vMsg, 1);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        vMsg = _is.read(cache_vMsg, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    static {
        // Seeds the template array with one element so decoding knows the array holds HUserMsg.
        HUserMsg msg = new HUserMsg();
        cache_vMsg[0] = msg;
    }
}
