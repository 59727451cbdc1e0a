/*
 * Encodes a request for one stock code: header, code, type, start index, wanted count and a long
 * date go out under tags 0 through 5 in that order, and readFrom reads the same tags back. Only
 * tags 1 and 2 are required on decode.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockDDZReq extends JceStruct
{
    public HeaderInfo stHeader = null;
    public String sCode = "";
    public int eType = 0;
    public short shtStartxh = 0;
    /**
     * On a fresh instance these initializers are what the optional tags fall back to, so a message
     * carrying only tags 1 and 2 yields shtStartxh 0, shtWantNum 100 and lDate -1.
     */
    public short shtWantNum = 100;
    public long lDate = -1;

    public HStockDDZReq()
    {
    }

    public HStockDDZReq(HeaderInfo stHeader, String sCode, int eType, short shtStartxh, short shtWantNum, long lDate)
    {
        this.stHeader = stHeader;
        this.sCode = sCode;
        this.eType = eType;
        this.shtStartxh = shtStartxh;
        this.shtWantNum = shtWantNum;
        this.lDate = lDate;
    }

    // template the input stream uses to read the nested header
    static HeaderInfo defaultHeader = new HeaderInfo();
    static int defaultEType = 0;

    @Override
    public void writeTo(JceOutputStream os)
    {
        os.savePrecision(this._jce_double_precision_);
        if (this.stHeader != null)
            os.write(this.stHeader, 0);
        os.write(this.sCode, 1);
        os.write(this.eType, 2);
        os.write(this.shtStartxh, 3);
        os.write(this.shtWantNum, 4);
        os.write(this.lDate, 5);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is)
    {
        is.saveResetPrecision();
        this.stHeader = is.read(defaultHeader, 0, false);
        this.sCode = is.readString(1, true);
        // Each numeric read passes the field's current value as its fallback, so decoding into a
        // reused instance keeps the old value for any absent optional tag.
        this.eType = is.read(this.eType, 2, true);
        this.shtStartxh = is.read(this.shtStartxh, 3, false);
        this.shtWantNum = is.read(this.shtWantNum, 4, false);
        this.lDate = is.read(this.lDate, 5, false);
        this._jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level)
    {
    }

}
