/*
 * Response struct with a result code, a message and an optional SuggestListStock array at tags 0,
 * 1 and 2, whose layout matches SuggestStockByTimesRsp tag for tag.
 */
package com.velrodor.taf.protocol.AISuggest;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SuggestStockRsp extends JceStruct
{
    public int iRet = 0;

    public String iMsg = "";

    public SuggestListStock[] vStock = null;

    public SuggestStockRsp()
    {
    }

    public SuggestStockRsp(int iRet, String iMsg, SuggestListStock[] vStock)
    {
        this.iRet = iRet;
        this.iMsg = iMsg;
        this.vStock = vStock;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.savePrecision(_jce_double_precision_);
        _os.write(iRet, 0);
        _os.write(iMsg, 1);
        if (vStock != null)
        {
            _os.write(vStock, 2);
        }
        _os.resumePrecision();
    }

    /**
     * Holds a single default element that tells the stream which type to build for tag 2, and it
     * is static, so every instance shares it.
     */
    static SuggestListStock[] cache_vStock = new SuggestListStock[1];

    static
    {
        SuggestListStock stock = new SuggestListStock();
        cache_vStock[0] = stock;
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        _is.saveResetPrecision();
        // Tags 0 and 1 are read as required, while tag 2 is optional.
        this.iRet = _is.read(this.iRet, 0, true);
        this.iMsg = _is.readString(1, true);
        this.vStock = _is.read(cache_vStock, 2, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }
}
