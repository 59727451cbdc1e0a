/*
 * Groups an int nDate with an array of FMDaySubNewStockInfo entries and serializes them under tags
 * 0 and 1 of a JCE stream, each entry being a struct that encodes its own nested fields.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class FMDaySubNewStock extends JceStruct {

    static FMDaySubNewStockInfo[] vecStockCache = new FMDaySubNewStockInfo[1];
    static {
        vecStockCache[0] = new FMDaySubNewStockInfo();
    }

    public int nDate = 0;

    public FMDaySubNewStockInfo[] vecStock = null;

    public FMDaySubNewStock() {
    }

    public FMDaySubNewStock(int nDate, FMDaySubNewStockInfo[] vecStock) {
        this.nDate = nDate;
        this.vecStock = vecStock;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // nDate is always written, even when 0; only the array is skipped when null.
        jceOutputStream.write(nDate, 0);
        if (null != vecStock) {
            jceOutputStream.write(vecStock, 1);
        }

        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // A missing tag 0 keeps the existing nDate, since the field itself is passed as the
        // default.
        nDate = jceInputStream.read(nDate, 0, false);
        vecStock = jceInputStream.read(vecStockCache, 1, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
