/*
 * Holds an array of HStockIndustry results as a JCE struct with a single optional field at tag 1.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStock2IndustryRsp extends JceStruct {

    /**
     * Prototype array with one element, so the reader knows the element type.
     */
    static HStockIndustry[] cache_vStockIndustry = new HStockIndustry[1];

    public HStockIndustry[] vStockIndustry = null;

    static {
        cache_vStockIndustry[0] = new HStockIndustry();
    }

    public HStock2IndustryRsp() {
    }

    public HStock2IndustryRsp(HStockIndustry[] vStockIndustry) {
        this.vStockIndustry = vStockIndustry;
    }

    @Override
    public void display(StringBuilder display, int level) {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // A null array is skipped, so the output has no tag 1 at all, and readFrom reads that tag
        // as optional to match.
        if (vStockIndustry != null) {
            os.write(vStockIndustry, 1);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.vStockIndustry = is.read(cache_vStockIndustry, 1, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

}
