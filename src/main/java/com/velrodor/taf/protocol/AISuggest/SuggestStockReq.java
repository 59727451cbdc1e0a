/*
 * Request struct with a single optional limit at tag 0.
 */
package com.velrodor.taf.protocol.AISuggest;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SuggestStockReq extends JceStruct
{
    /**
     * Defaults to 6, and readFrom passes this value as the fallback, so it stays 6 when tag 0 is
     * missing from the input.
     */
    public int iMaxNum = 6;

    public SuggestStockReq()
    {
    }

    public SuggestStockReq(int iMaxNum)
    {
        this.iMaxNum = iMaxNum;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.savePrecision(_jce_double_precision_);
        _os.write(iMaxNum, 0);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        _is.saveResetPrecision();
        this.iMaxNum = _is.read(this.iMaxNum, 0, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }
}
