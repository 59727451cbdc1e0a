/*
 * Serializes an int at tag 0 and a code string at tag 1, with the same layout and null handling as
 * StockList under different field names. writeTo always emits tag 0 and emits tag 1 only when
 * sStockCode is not null; readFrom reads both tags as optional between the precision save and
 * resume calls.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StockParam extends JceStruct {

    public int iMarket = 0;
    public String sStockCode = "";

    public StockParam() {
    }

    public StockParam(int iMarket, String sStockCode) {
        this.iMarket = iMarket;
        this.sStockCode = sStockCode;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        jceOutputStream.write(this.iMarket, 0);
        if (this.sStockCode != null) {
            jceOutputStream.write(this.sStockCode, 1);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.iMarket = jceInputStream.read(this.iMarket, 0, false);
        this.sStockCode = jceInputStream.readString(1, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
