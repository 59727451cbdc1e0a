/*
 * Response that holds an array of HStockHq entries under tag 1; tag 0 is not used. writeTo omits
 * the array when it is null, and readFrom reads it as optional, saving and restoring precision
 * around each pass.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOptionStockRsp extends JceStruct
{
    /**
     * One-element prototype array, filled in the static block and passed to read to give the
     * element type.
     */
    static HStockHq[] cache_vStock;
    public HStockHq vStock[];

    public HOptionStockRsp()
    {
        vStock = null;
    }

    public HOptionStockRsp(HStockHq vStock[])
    {
        this.vStock = null;
        this.vStock = vStock;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.savePrecision(_jce_double_precision_);
        if(vStock != null)
            jceoutputstream.write(vStock, 1);
        jceoutputstream.resumePrecision();
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        jceinputstream.saveResetPrecision();
        vStock = jceinputstream.read(cache_vStock, 1, false);
        _jce_double_precision_ = jceinputstream.readResumePrecision();
    }

    public void display(StringBuilder stringbuilder, int i)
    {
    }

    static 
    {
        cache_vStock = (new HStockHq[] {
            new HStockHq()
        });
    }
}
