/*
 * Groups one stock identifier, an array of HAnalyData entries and a count into a JCE struct at
 * tags 1, 2 and 3. The two object fields are written only when non-null and the count always;
 * every tag is optional on read.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockAnalyData extends JceStruct {

    static HStockUnique cache_stStock = new HStockUnique();
    /**
     * One-element prototype used to decode tag 2.
     */
    static HAnalyData[] cache_vAnalayData = new HAnalyData[1];

    public HStockUnique stStock = null;
    public HAnalyData[] vAnalayData = null;
    /**
     * Travels on its own at tag 3, and nothing here ties it to the array, so it can differ from
     * vAnalayData.length.
     */
    public int iSumCount = 0;

    static {
        cache_vAnalayData[0] = new HAnalyData();
    }

    public HStockAnalyData() {
    }

    public HStockAnalyData(HStockUnique stStock, HAnalyData[] vAnalayData, int iSumCount) {
        this.stStock = stStock;
        this.vAnalayData = vAnalayData;
        this.iSumCount = iSumCount;
    }

    @Override
    public void display(StringBuilder display, int level) {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        if (stStock != null) {
            os.write(stStock, 1);
        }
        if (vAnalayData != null) {
            os.write(vAnalayData, 2);
        }
        os.write(iSumCount, 3);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.stStock = is.read(cache_stStock, 1, false);
        this.vAnalayData = is.read(cache_vAnalayData, 2, false);
        this.iSumCount = is.read(iSumCount, 3, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

}
