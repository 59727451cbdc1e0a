/*
 * Request with a header, an order type, a push flag, an int array of order types, a dataType int
 * and an array of HStockUnique entries, under tags 0 to 5. writeTo skips the header and both
 * arrays when they are null. readFrom reads all six tags as optional, using static one-element
 * prototypes for the array element types and a shared HeaderInfo for tag 0.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOrderClassifyReq extends JceStruct
{
    static HeaderInfo cache_stHeader;
    static int cache_ePushFlag;
    /**
     * Prototype int array with one zero element, passed to read so that tag 3 is decoded as an int
     * array.
     */
    static int cache_vOrderTypes[];
    /**
     * Prototype array holding one default HStockUnique, used by readFrom to decode tag 5.
     */
    static HStockUnique cache_vStocks[];
    public HeaderInfo stHeader;
    public int iOrderType;
    public int ePushFlag;
    public int vOrderTypes[];
    public int dataType;
    public HStockUnique vStocks[];

    public HOrderClassifyReq()
    {
        stHeader = null;
        iOrderType = 0;
        ePushFlag = 0;
        vOrderTypes = null;
        // dataType defaults to 1 rather than 0, and both constructors start from that value.
        dataType = 1;
        vStocks = null;
    }

    public HOrderClassifyReq(HeaderInfo stHeader, int iOrderType, int ePushFlag, int vOrderTypes[], int dataType, HStockUnique vStocks[])
    {
        this.stHeader = null;
        this.iOrderType = 0;
        this.ePushFlag = 0;
        this.vOrderTypes = null;
        this.dataType = 1;
        this.vStocks = null;
        this.stHeader = stHeader;
        this.iOrderType = iOrderType;
        this.ePushFlag = ePushFlag;
        this.vOrderTypes = vOrderTypes;
        this.dataType = dataType;
        this.vStocks = vStocks;
    }

    /**
     * iOrderType, ePushFlag and dataType are written unconditionally, so tags 1, 2 and 4 appear in
     * every serialized request.
     */
    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.savePrecision(_jce_double_precision_);
        if(stHeader != null)
            jceoutputstream.write(stHeader, 0);
        jceoutputstream.write(iOrderType, 1);
        jceoutputstream.write(ePushFlag, 2);
        if(vOrderTypes != null)
            jceoutputstream.write(vOrderTypes, 3);
        jceoutputstream.write(dataType, 4);
        if(vStocks != null)
            jceoutputstream.write(vStocks, 5);
        jceoutputstream.resumePrecision();
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        jceinputstream.saveResetPrecision();
        stHeader = jceinputstream.read(cache_stHeader, 0, false);
        iOrderType = jceinputstream.read(iOrderType, 1, false);
        ePushFlag = jceinputstream.read(ePushFlag, 2, false);
        // The int array at tag 3 and the struct array at tag 5 each rely on their own static
        // prototype. Pairing a tag with the wrong prototype would change the type read expects.
        vOrderTypes = jceinputstream.read(cache_vOrderTypes, 3, false);
        dataType = jceinputstream.read(dataType, 4, false);
        vStocks = jceinputstream.read(cache_vStocks, 5, false);
        _jce_double_precision_ = jceinputstream.readResumePrecision();
    }

    public void display(StringBuilder stringbuilder, int i)
    {
    }

    static 
    {
        cache_stHeader = new HeaderInfo();
        cache_ePushFlag = 0;
        cache_vOrderTypes = (new int[] {
            0
        });
        cache_vStocks = (new HStockUnique[] {
            new HStockUnique()
        });
    }
}
