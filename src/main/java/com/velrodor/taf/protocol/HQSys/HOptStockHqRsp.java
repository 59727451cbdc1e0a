/*
 * Response that holds an array of HStockHq records, written under tag 1 by writeTo and read back
 * from tag 1 by readFrom; tag 0 is not used. Both methods bracket their work with the stream's
 * precision save and restore calls, and readFrom stores the restored precision in the inherited
 * _jce_double_precision_ field.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOptStockHqRsp extends JceStruct
{
    /**
     * One-element prototype array, built in the static block and passed to read to give the
     * element type for tag 1.
     */
    static HStockHq[] cache_vStockHq;
    public HStockHq vStockHq[];

    public HOptStockHqRsp()
    {
        vStockHq = null;
    }

    public HOptStockHqRsp(HStockHq vStockHq[])
    {
        this.vStockHq = null;
        this.vStockHq = vStockHq;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.savePrecision(_jce_double_precision_);
        if(vStockHq != null)
            jceoutputstream.write(vStockHq, 1);
        jceoutputstream.resumePrecision();
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        jceinputstream.saveResetPrecision();
        vStockHq = jceinputstream.read(cache_vStockHq, 1, false);
        _jce_double_precision_ = jceinputstream.readResumePrecision();
    }

    public void display(StringBuilder stringbuilder, int i)
    {
    }

    static 
    {
        cache_vStockHq = (new HStockHq[] {
            new HStockHq()
        });
    }
}
