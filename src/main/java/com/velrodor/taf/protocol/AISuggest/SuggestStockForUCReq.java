/*
 * Request struct holding two counts, one for each list, which are written as tags 0 and 1 and read
 * back from the same tags as optional.
 */
package com.velrodor.taf.protocol.AISuggest;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SuggestStockForUCReq extends JceStruct
{
    /**
     * Defaults to 10, and readFrom keeps this value when tag 0 is absent; the field below behaves
     * the same way with tag 1.
     */
    public int iNumKLine = 10;

    public int iNumFiveStar = 10;

    public SuggestStockForUCReq()
    {
    }

    public SuggestStockForUCReq(int iNumKLine, int iNumFiveStar)
    {
        this.iNumKLine = iNumKLine;
        this.iNumFiveStar = iNumFiveStar;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.savePrecision(_jce_double_precision_);
        _os.write(iNumKLine, 0);
        _os.write(iNumFiveStar, 1);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        _is.saveResetPrecision();
        this.iNumKLine = _is.read(this.iNumKLine, 0, false);
        this.iNumFiveStar = _is.read(this.iNumFiveStar, 1, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }
}
