/*
 * Response struct holding a result code, a message and an optional list of SuggestListStock
 * entries under tags 0, 1 and 2. readFrom requires the first two tags and decodes the list through
 * the static template array.
 */
package com.velrodor.taf.protocol.AISuggest;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SuggestStockByTimesRsp extends JceStruct
{
    public int iRet = 0;

    public String iMsg = "";

    public SuggestListStock[] vStock = null;

    public SuggestStockByTimesRsp()
    {
    }

    public SuggestStockByTimesRsp(int iRet, String iMsg, SuggestListStock[] vStock)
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
        // A null list is not written, so a reader finds tag 2 missing.
        if (vStock != null)
        {
            _os.write(vStock, 2);
        }
        _os.resumePrecision();
    }

    /**
     * Its one default element gives the stream the element type to build when decoding tag 2, and
     * it is shared by all instances of this class.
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
