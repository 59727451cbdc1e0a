/*
 * Request struct carrying a count and a type, which writeTo encodes as tags 0 and 1 and readFrom
 * decodes from the same tags.
 */
package com.velrodor.taf.protocol.AISuggest;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SuggestStockByTimesReq extends JceStruct
{
    public int iNum = 0;

    public int iType = 0;

    public SuggestStockByTimesReq()
    {
    }

    public SuggestStockByTimesReq(int iNum, int iType)
    {
        this.iNum = iNum;
        this.iType = iType;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.savePrecision(_jce_double_precision_);
        _os.write(iNum, 0);
        _os.write(iType, 1);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        _is.saveResetPrecision();
        // Tag 0 is read as required, while tag 1 is optional and keeps its current value (0 for a
        // fresh instance) when absent.
        this.iNum = _is.read(this.iNum, 0, true);
        this.iType = _is.read(this.iType, 1, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }
}
