/*
 * Groups three HTolMoneyFlow records, amt, vol and num, which are written under tags 1, 2 and 3
 * when non-null and read back as optional structs. Each tag has its own static prototype instance,
 * which readFrom passes to read.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTolMoneyFlowSet extends JceStruct {
    static HTolMoneyFlow cache_amt = new HTolMoneyFlow();
    static HTolMoneyFlow cache_num;
    static HTolMoneyFlow cache_vol;
    public HTolMoneyFlow amt = null;
    public HTolMoneyFlow num = null;
    public HTolMoneyFlow vol = null;

    public HTolMoneyFlowSet() {
    }

    /**
     * Parameters run amt, vol, num to match tags 1, 2 and 3. This differs from the field
     * declaration order, which lists num before vol.
     */
    public HTolMoneyFlowSet(HTolMoneyFlow amt, HTolMoneyFlow vol, HTolMoneyFlow num) {
        this.amt = amt;
        this.vol = vol;
        this.num = num;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        // Each null member is skipped, so a set may carry any subset of the three records.
        if (this.amt != null) {
            jceOutputStream.write(this.amt, 1);
        }
        if (this.vol != null) {
            jceOutputStream.write(this.vol, 2);
        }
        if (this.num != null) {
            jceOutputStream.write(this.num, 3);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.amt = jceInputStream.read(cache_amt, 1, false);
        this.vol = jceInputStream.read(cache_vol, 2, false);
        this.num = jceInputStream.read(cache_num, 3, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }

    static {
        // cache_amt is built in its field initializer, while cache_vol and cache_num are built
        // here. All three end up as separate default instances before any readFrom call can use
        // them.
        HTolMoneyFlow volFlow = new HTolMoneyFlow();
        cache_vol = volFlow;
        HTolMoneyFlow numFlow = new HTolMoneyFlow();
        cache_num = numFlow;
    }
}
