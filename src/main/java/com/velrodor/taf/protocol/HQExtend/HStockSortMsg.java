/*
 * Groups the messages for one stock, an HStock at tag 1 and an array of HUserMsg at tag 2, and is
 * the element type of HGetStockSortMsgRsp.vMsg. A stock-sort response therefore nests three
 * levels: the response array, this per-stock group, then each HUserMsg with its own HStock. Either
 * field is skipped when null and may be absent on decode.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockSortMsg extends JceStruct {
    static HStock cache_stStock = new HStock();
    static HUserMsg[] cache_vMsg = new HUserMsg[1];
    public HStock stStock = null;
    public HUserMsg[] vMsg = null;

    public HStockSortMsg() {
    }

    public HStockSortMsg(HStock stStock, HUserMsg[] vMsg) {
        this.stStock = stStock;
        this.vMsg = vMsg;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != stStock) {
            _os.write(stStock, 1);
        }

        if (null != vMsg) {
            _os.write(vMsg, 2);
        }

        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        stStock = _is.read(cache_stStock, 1, false);
        vMsg = _is.read(cache_vMsg, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    static {
        // Gives the array template one element so the reader knows to decode HUserMsg entries for
        // tag 2.
        HUserMsg msg = new HUserMsg();
        cache_vMsg[0] = msg;
    }
}
