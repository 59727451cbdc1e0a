/*
 * Carries a request made of a header at tag 0 and an array of HStockUnique at tag 1, and
 * serializes both through the tagged stream. writeTo and readFrom must agree on these tag numbers.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 可转债数据
 */
public final class HCWDataReq extends JceStruct {
    /**
     * 包头
     */
    public HeaderInfo stHeader = null;

    /**
     * 债券列表
     */
    public HStockUnique[] vStock = null;

    /**
     * Constructor.
     */
    public HCWDataReq() {
    }

    /**
     * Constructor.
     *
     * @param stHeader 包头
     * @param vStock   债券列表
     */
    public HCWDataReq(HeaderInfo stHeader, HStockUnique[] vStock) {
        this.stHeader = stHeader;
        this.vStock = vStock;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        if (stHeader != null) {
            jceOutputStream.write(stHeader, 0);
        }
        jceOutputStream.write(vStock, 1);
        jceOutputStream.resumePrecision();
    }

    static HeaderInfo cache_stHeader = new HeaderInfo();
    /**
     * Static one-element arrays shared by all instances and passed to read as the type templates
     * for tags 0 and 1.
     */
    static HStockUnique[] cache_vStock = new HStockUnique[]{new HStockUnique()};

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.stHeader = jceInputStream.read(cache_stHeader, 0, false);
        // Tag 1 is the only tag here read with the required flag set; the header stays optional.
        this.vStock = jceInputStream.read(cache_vStock, 1, true);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

}
