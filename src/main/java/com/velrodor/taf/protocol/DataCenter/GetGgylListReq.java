/*
 * Encodes a paged list request: three strings at tags 0 to 2, an int page size at tag 3 and a
 * refresh flag at tag 4. writeTo drops null strings but always writes the int and the boolean.
 * readFrom restores each field from the same tag and keeps the precision value on the struct for
 * the next writeTo.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetGgylListReq extends JceStruct
{

    public String sBusId = "";

    public String sStkCode = "";

    public String sListDate = "";

    public int iPageSize = 0;

    /**
     * Defaults to true, so a struct built with the no-argument constructor writes true at tag 4
     * unless the flag is changed.
     */
    public boolean bIsRefresh = true;

    public GetGgylListReq()
    {
    }

    public GetGgylListReq(String sBusId, String sStkCode, String sListDate, int iPageSize, boolean bIsRefresh)
    {
        this.sBusId = sBusId;
        this.sStkCode = sStkCode;
        this.sListDate = sListDate;
        this.iPageSize = iPageSize;
        this.bIsRefresh = bIsRefresh;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream)
    {
        jceOutputStream.savePrecision(_jce_double_precision_);
        if (null != sBusId)
        {
            jceOutputStream.write(sBusId, 0);
        }
        if (null != sStkCode)
        {
            jceOutputStream.write(sStkCode, 1);
        }
        if (null != sListDate)
        {
            jceOutputStream.write(sListDate, 2);
        }
        // iPageSize and bIsRefresh are written even when they are 0 or false, because primitives
        // cannot be skipped as null.
        jceOutputStream.write(iPageSize, 3);
        jceOutputStream.write(bIsRefresh, 4);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream)
    {
    	jceInputStream.saveResetPrecision();
        sBusId = jceInputStream.readString(0, false);
        sStkCode = jceInputStream.readString(1, false);
        sListDate = jceInputStream.readString(2, false);
        iPageSize = jceInputStream.read(iPageSize, 3, false);
        // The reads follow the same tag order that writeTo uses, so a new field needs a matching
        // line in both methods.
        bIsRefresh = jceInputStream.read(bIsRefresh, 4, false);
        _jce_double_precision_  = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }

}
