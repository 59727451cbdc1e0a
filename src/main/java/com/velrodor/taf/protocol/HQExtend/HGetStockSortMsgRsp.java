/*
 * Response body for the stock-sort call, holding one array of HStockSortMsg under tag 1, with tag
 * 0 unused. MsgRequestFactory decodes it from the packet key stRsp.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HGetStockSortMsgRsp extends JceStruct {
    static HStockSortMsg[] cache_vMsg = new HStockSortMsg[1];
    public HStockSortMsg[] vMsg = null;

    public HGetStockSortMsgRsp() {
    }

    public HGetStockSortMsgRsp(HStockSortMsg[] vMsg) {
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
        // Puts one element into the template array so the reader has an instance of the element
        // type to go by when decoding tag 1.
        HStockSortMsg msg = new HStockSortMsg();
        cache_vMsg[0] = msg;
    }
}
