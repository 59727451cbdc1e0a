/*
 * Carries a request header and an array of stock identifiers as a JCE struct, under tags 0 and 1.
 * writeTo and readFrom must use the same tag numbers so that each field decodes into the right
 * place. The header is optional in both directions, while the array is always written and is read
 * as required.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStock2IndustryReq extends JceStruct {

    static HeaderInfo cache_stHeader = new HeaderInfo();
    /**
     * One-element prototype array whose element tells is.read which element type to build for tag
     * 1.
     */
    static HStockUnique[] cache_vStock = new HStockUnique[1];

    public HeaderInfo stHeader = null;
    public HStockUnique[] vStock = null;

    static {
        cache_vStock[0] = new HStockUnique();
    }

    public HStock2IndustryReq() {
    }

    public HStock2IndustryReq(HeaderInfo stHeader, HStockUnique[] vStock) {
        this.stHeader = stHeader;
        this.vStock = vStock;
    }

    @Override
    public void display(StringBuilder display, int level) {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        if (stHeader != null) {
            os.write(stHeader, 0);
        }
        os.write(vStock, 1);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.stHeader = is.read(cache_stHeader, 0, false);
        this.vStock = is.read(cache_vStock, 1, true);
        _jce_double_precision_ = is.readResumePrecision();
    }

}
