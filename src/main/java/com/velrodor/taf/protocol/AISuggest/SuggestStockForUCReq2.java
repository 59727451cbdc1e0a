/*
 * Request struct pairing a string with a count, encoded as tags 0 and 1, and readFrom treats both
 * tags as optional.
 */
package com.velrodor.taf.protocol.AISuggest;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SuggestStockForUCReq2 extends JceStruct
{
    public String sXua = "";

    public int iNum = 10;

    public SuggestStockForUCReq2()
    {
    }

    public SuggestStockForUCReq2(String sXua, int iNum)
    {
        this.sXua = sXua;
        this.iNum = iNum;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.savePrecision(_jce_double_precision_);
        // A null string is left out, so in that case only tag 1 appears in the output.
        if (sXua != null)
        {
            _os.write(sXua, 0);
        }
        _os.write(iNum, 1);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        _is.saveResetPrecision();
        this.sXua = _is.readString(0, false);
        // Passing iNum as the fallback means a missing tag 1 leaves it at its current value, which
        // is 10 for a fresh instance.
        this.iNum = _is.read(this.iNum, 1, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }
}
