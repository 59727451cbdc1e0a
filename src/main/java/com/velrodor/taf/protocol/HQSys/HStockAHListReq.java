/*
 * Builds a paged, sorted list request as a JCE struct: the header at tag 0, then the start index,
 * wanted count, column and sort order at tags 1 to 4. Every field is optional on read. The stream
 * precision is saved before any field is written and resumed after the last one.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockAHListReq extends JceStruct {

    static HeaderInfo cache_stHeader = new HeaderInfo();
    static int cache_eColumn = 0;
    static int cache_eSort = 0;

    public HeaderInfo stHeader = null;
    /**
     * The start position is a short, so values above 32767 cannot be expressed.
     */
    public short shtStartxh = 0;
    /**
     * Defaults to 100 rows, and readFrom passes the current value in as the fallback, so on a
     * fresh object an input without tag 2 leaves this at 100.
     */
    public short shtWantNum = 100;
    public int eColumn = 0;
    public int eSort = 0;

    public HStockAHListReq() {
    }

    public HStockAHListReq(HeaderInfo stHeader, short shtStartxh, short shtWantNum, int eColumn, int eSort) {
        this.stHeader = stHeader;
        this.shtStartxh = shtStartxh;
        this.shtWantNum = shtWantNum;
        this.eColumn = eColumn;
        this.eSort = eSort;
    }

    @Override
    public void display(StringBuilder display, int level) {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        if (stHeader != null) {
            os.write(stHeader, 0);
        }
        os.write(shtStartxh, 1);
        os.write(shtWantNum, 2);
        os.write(eColumn, 3);
        os.write(eSort, 4);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.stHeader = is.read(cache_stHeader, 0, false);
        this.shtStartxh = is.read(shtStartxh, 1, false);
        this.shtWantNum = is.read(shtWantNum, 2, false);
        this.eColumn = is.read(eColumn, 3, false);
        this.eSort = is.read(eSort, 4, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

}
