/*
 * Builds the request for extended quotes: a HeaderInfo at tag 0, an array of HStockUnique stock
 * keys at tag 1 and an int push flag at tag 2. Both methods are bracketed by the same precision
 * save and resume calls as the quote structs.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Extended quotes for a list of stocks (optStockHqEx): the header, the stocks and the push flag.
 */
public final class OptStockHqExReq extends JceStruct {
    public HeaderInfo stHeader = null;
    public HStockUnique[] vStock = null;
    public int ePushFlag = 0;

    static HeaderInfo cache_stHeader = new HeaderInfo();
    static HStockUnique[] cache_vStock = new HStockUnique[]{new HStockUnique()};

    public OptStockHqExReq() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // The header and the stock array are skipped when null, while ePushFlag is always written,
        // zero included.
        if (null != stHeader) {
            _os.write(stHeader, 0);
        }
        if (null != vStock) {
            _os.write(vStock, 1);
        }
        _os.write(ePushFlag, 2);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        stHeader = _is.read(cache_stHeader, 0, false);
        // The one-element cache_vStock array gives the stream the element type for tag 1.
        vStock = _is.read(cache_vStock, 1, false);
        ePushFlag = _is.read(ePushFlag, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }
}
