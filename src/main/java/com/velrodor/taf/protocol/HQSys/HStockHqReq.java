/*
 * Encodes a quote request with an optional header, an array of security identifiers and three int
 * selectors under JCE tags 0–4. The stock array is the only field read as required and the only
 * reference written without a null check, so every request must carry it. The three ints are
 * always written and read as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockHqReq extends JceStruct {
    public HeaderInfo stHeader = null;
    public HStockUnique[] vStock = null;
    public int ePushFlag = 0;
    public int eHqData = 0;
    public int eEnvData = 0;


    public HStockHqReq() {
    }

    public HStockHqReq(HeaderInfo stHeader, HStockUnique[] vStock, int ePushFlag, int eHqData, int eEnvData) {
        this.stHeader = stHeader;
        this.vStock = vStock;
        this.ePushFlag = ePushFlag;
        this.eHqData = eHqData;
        this.eEnvData = eEnvData;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != stHeader) {
            _os.write(stHeader, 0);
        }
        // vStock is written with no null guard, so it must be set before writeTo is called.
        _os.write(vStock, 1);
        _os.write(ePushFlag, 2);
        _os.write(eHqData, 3);
        _os.write(eEnvData, 4);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.stHeader = _is.read(cache_stHeader, 0, false);
        // Tag 1 is read as required (true), the only such read here, so the stream does not fill
        // in a default when the stock array is missing.
        this.vStock = _is.read(cache_vStock, 1, true);
        this.ePushFlag = _is.read(ePushFlag, 2, false);
        this.eHqData = _is.read(eHqData, 3, false);
        this.eEnvData = _is.read(eEnvData, 4, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }

    static HeaderInfo cache_stHeader = new HeaderInfo();

    static HStockUnique[] cache_vStock;

    static {
        // The prototype array holds a single default HStockUnique that only fixes the element type
        // for decoding.
        cache_vStock = new HStockUnique[1];
        cache_vStock[0] = new HStockUnique();
    }

    static int cache_ePushFlag = 0;

    static int cache_eHqData = 0;

    static int cache_eEnvData = 0;
}
