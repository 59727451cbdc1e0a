/*
 * Record of a time, a price, a volume, a byte flag and an order count, followed by an array of
 * HOrderItem entries, serialized under tags 0 to 5. Only the array is null-checked on write.
 * readFrom reads every tag as optional and uses a one-element HOrderItem array as the element
 * prototype for tag 5.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOrderQueue extends JceStruct
{
    /**
     * Shared prototype holding one default HOrderItem, built in the static block and passed to
     * read for tag 5.
     */
    static HOrderItem[] cache_vOrder;
    public long lTime;
    public double dPrice;
    public long lVolume;
    public byte bBuySell;
    public long lOrderNum;
    public HOrderItem vOrder[];

    public HOrderQueue()
    {
        lTime = 0L;
        dPrice = 0.0D;
        lVolume = 0L;
        bBuySell = 0;
        lOrderNum = 0L;
        vOrder = null;
    }

    /**
     * vOrder is kept by reference; if it is null, writeTo leaves tag 5 out.
     */
    public HOrderQueue(long lTime, double dPrice, long lVolume, byte bBuySell, long lOrderNum, HOrderItem vOrder[])
    {
        this.lTime = 0L;
        this.dPrice = 0.0D;
        this.lVolume = 0L;
        this.bBuySell = 0;
        this.lOrderNum = 0L;
        this.vOrder = null;
        this.lTime = lTime;
        this.dPrice = dPrice;
        this.lVolume = lVolume;
        this.bBuySell = bBuySell;
        this.lOrderNum = lOrderNum;
        this.vOrder = vOrder;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.savePrecision(_jce_double_precision_);
        jceoutputstream.write(lTime, 0);
        jceoutputstream.write(dPrice, 1);
        jceoutputstream.write(lVolume, 2);
        jceoutputstream.write(bBuySell, 3);
        jceoutputstream.write(lOrderNum, 4);
        if(vOrder != null)
            jceoutputstream.write(vOrder, 5);
        jceoutputstream.resumePrecision();
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        jceinputstream.saveResetPrecision();
        lTime = jceinputstream.read(lTime, 0, false);
        dPrice = jceinputstream.read(dPrice, 1, false);
        lVolume = jceinputstream.read(lVolume, 2, false);
        bBuySell = jceinputstream.read(bBuySell, 3, false);
        lOrderNum = jceinputstream.read(lOrderNum, 4, false);
        // vOrder is read after the five scalar tags, in the same order writeTo emits them.
        vOrder = jceinputstream.read(cache_vOrder, 5, false);
        _jce_double_precision_ = jceinputstream.readResumePrecision();
    }

    public void display(StringBuilder stringbuilder, int i)
    {
    }

    static 
    {
        cache_vOrder = (new HOrderItem[] {
            new HOrderItem()
        });
    }
}
