/*
 * Response that carries an array of HOrderClassify records under tag 1 and an array of
 * OrderClassifyBasic records under tag 2; tag 0 is not used. Each array is written only when
 * non-null and read back as optional. Static one-element arrays supply the element type for each
 * read.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOrderClassifyRsp extends JceStruct
{
    /**
     * Holds one default HOrderClassify, so initializing this class also initializes HOrderClassify
     * and runs its static block, which builds an HOrderUnit.
     */
    static HOrderClassify[] cache_vOrder;
    static OrderClassifyBasic[] cache_vBasic;
    public HOrderClassify vOrder[];
    public OrderClassifyBasic vBasic[];

    public HOrderClassifyRsp()
    {
        vOrder = null;
        vBasic = null;
    }

    public HOrderClassifyRsp(HOrderClassify vOrder[], OrderClassifyBasic vBasic[])
    {
        this.vOrder = null;
        this.vBasic = null;
        this.vOrder = vOrder;
        this.vBasic = vBasic;
    }

    /**
     * The two arrays are independent: either may be null and omitted without affecting the other's
     * tag.
     */
    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.savePrecision(_jce_double_precision_);
        if(vOrder != null)
            jceoutputstream.write(vOrder, 1);
        if(vBasic != null)
            jceoutputstream.write(vBasic, 2);
        jceoutputstream.resumePrecision();
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        jceinputstream.saveResetPrecision();
        vOrder = jceinputstream.read(cache_vOrder, 1, false);
        vBasic = jceinputstream.read(cache_vBasic, 2, false);
        _jce_double_precision_ = jceinputstream.readResumePrecision();
    }

    public void display(StringBuilder stringbuilder, int i)
    {
    }

    static 
    {
        cache_vOrder = (new HOrderClassify[] {
            new HOrderClassify()
        });
        cache_vBasic = (new OrderClassifyBasic[] {
            new OrderClassifyBasic()
        });
    }
}
