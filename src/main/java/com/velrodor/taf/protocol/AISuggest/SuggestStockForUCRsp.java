/*
 * Response struct carrying a result code, a message and two independent optional lists of
 * SuggestListStock under tags 0 to 3. writeTo leaves out either list when it is null. readFrom
 * requires tags 0 and 1, then decodes tags 2 and 3 through a separate static template array for
 * each list; each array holds a single default element that tells the stream what to build.
 */
package com.velrodor.taf.protocol.AISuggest;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SuggestStockForUCRsp extends JceStruct
{
    public int iRet = 0;

    public String sMsg = "";

    public SuggestListStock[] vStockKLine = null;

    public SuggestListStock[] vStockFiveStar = null;

    public SuggestStockForUCRsp()
    {
    }

    public SuggestStockForUCRsp(int iRet, String sMsg, SuggestListStock[] vStockKLine, SuggestListStock[] vStockFiveStar)
    {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.vStockKLine = vStockKLine;
        this.vStockFiveStar = vStockFiveStar;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.savePrecision(_jce_double_precision_);
        _os.write(iRet, 0);
        _os.write(sMsg, 1);
        // The two list checks are independent, so a response that has only the second list writes
        // tags 0, 1 and 3.
        if (vStockKLine != null)
        {
            _os.write(vStockKLine, 2);
        }
        if (vStockFiveStar != null)
        {
            _os.write(vStockFiveStar, 3);
        }
        _os.resumePrecision();
    }

    static SuggestListStock[] cache_vStockKLine = new SuggestListStock[1];

    static
    {
        SuggestListStock stock = new SuggestListStock();
        cache_vStockKLine[0] = stock;
    }

    static SuggestListStock[] cache_vStockFiveStar = new SuggestListStock[1];

    static
    {
        SuggestListStock stock = new SuggestListStock();
        cache_vStockFiveStar[0] = stock;
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        _is.saveResetPrecision();
        this.iRet = _is.read(this.iRet, 0, true);
        this.sMsg = _is.readString(1, true);
        // Tags are read in the same ascending order in which writeTo emits them, so tag 2 is
        // decoded before tag 3.
        this.vStockKLine = _is.read(cache_vStockKLine, 2, false);
        this.vStockFiveStar = _is.read(cache_vStockFiveStar, 3, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }
}
