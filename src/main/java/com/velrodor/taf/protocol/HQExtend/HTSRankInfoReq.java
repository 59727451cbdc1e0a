/*
 * Carries a ranking query: an optional HHeaderInfo header and an HStockID at tags 0 and 1, then
 * paging, date range, column, flag and control ints at tags 2 to 9, all in JCE form. Both struct
 * fields are decoded through static prototypes built in the static block at the end of the class,
 * which runs at class initialization before any readFrom. writeTo emits the same tags in the same
 * order and leaves out the header or stock when null.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTSRankInfoReq extends JceStruct {

    static int cache_eColumn = 0;

    public HHeaderInfo stHeader = null;
    public HStockID stock = null;
    public int iType = 0;
    public int iStart = 0;
    public int iSize = 0;
    public int iStartDate = 0;
    public int iEndDate = 0;
    /**
     * Defaults to 4. Since readFrom passes the current value as the fallback, a request decoded
     * without tag 7 keeps 4.
     */
    public int eColumn = 4;
    public boolean bOnlyTop = false;
    public int iRspControl = 0;

    public HTSRankInfoReq() { }

    public HTSRankInfoReq(HHeaderInfo stHeader, HStockID stock, int iType, int iStart, int iSize, int iStartDate, int iEndDate, int eColumn, boolean bOnlyTop, int iRspControl) {
        this.stHeader = stHeader;
        this.stock = stock;
        this.iType = iType;
        this.iStart = iStart;
        this.iSize = iSize;
        this.iStartDate = iStartDate;
        this.iEndDate = iEndDate;
        this.eColumn = eColumn;
        this.bOnlyTop = bOnlyTop;
        this.iRspControl = iRspControl;
    }

    @Override
    public void display(StringBuilder display, int level) { }

    static HHeaderInfo cache_stHeader;
    static HStockID cache_stock;

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginRead();
        // The prototypes only tell readStruct which struct type to build at tags 0 and 1.
        stHeader = jceInputStream.readStruct(cache_stHeader, 0, false);
        stock = jceInputStream.readStruct(cache_stock, 1, false);
        iType = jceInputStream.readInt(iType, 2, false);
        iStart = jceInputStream.readInt(iStart, 3, false);
        iSize = jceInputStream.readInt(iSize, 4, false);
        iStartDate = jceInputStream.readInt(iStartDate, 5, false);
        iEndDate = jceInputStream.readInt(iEndDate, 6, false);
        eColumn = jceInputStream.readInt(eColumn, 7, false);
        bOnlyTop = jceInputStream.readBoolean(bOnlyTop, 8, false);
        iRspControl = jceInputStream.readInt(iRspControl, 9, false);
        _jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.setDoublePrecision(_jce_double_precision_);
        // A null header or stock leaves out its tag. Every int and the boolean are always written,
        // so zero values are sent explicitly.
        if (null != stHeader) {
            jceOutputStream.writeStruct(stHeader, 0);
        }
        if (null != stock) {
            jceOutputStream.writeStruct(stock, 1);
        }
        jceOutputStream.writeInt(iType, 2);
        jceOutputStream.writeInt(iStart, 3);
        jceOutputStream.writeInt(iSize, 4);
        jceOutputStream.writeInt(iStartDate, 5);
        jceOutputStream.writeInt(iEndDate, 6);
        jceOutputStream.writeInt(eColumn, 7);
        jceOutputStream.writeBoolean(bOnlyTop, 8);
        jceOutputStream.writeInt(iRspControl, 9);
        jceOutputStream.endWrite();
    }

    static {
        // Sits after the methods but still runs when the class is initialized, so both prototypes
        // exist before the first decode.
        cache_stHeader = new HHeaderInfo();
        cache_stock = new HStockID();
    }
}
