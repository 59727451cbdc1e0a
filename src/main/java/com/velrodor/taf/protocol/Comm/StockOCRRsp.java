/*
 * Wraps the list of stocks found by stock OCR as a StockInfo array at tag 0, which OCRRsp carries
 * in serialized form when its type is 1.
 */
package com.velrodor.taf.protocol.Comm;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class StockOCRRsp extends JceStruct {
    static StockInfo[] cache_vtStks;
    public StockInfo[] vtStks = null;

    static {
        // A one-element array holding an empty StockInfo acts as the template that tells read()
        // the element type of the tag-0 list.
        StockInfo[] stockInfoArr = new StockInfo[1];
        cache_vtStks = stockInfoArr;
        stockInfoArr[0] = new StockInfo();
    }

    public StockOCRRsp() {
    }

    public StockOCRRsp(StockInfo[] vtStks) {
        this.vtStks = vtStks;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        if (this.vtStks != null) {
            jceOutputStream.write(this.vtStks, 0);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // The read is optional, so a response with no stock list still decodes.
        this.vtStks = jceInputStream.read(cache_vtStks, 0, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }
}
