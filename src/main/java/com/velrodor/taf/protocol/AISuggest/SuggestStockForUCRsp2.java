/*
 * Response struct that groups suggestions: a result code and message at tags 0 and 1, then an
 * optional array of SuggestType groups at tag 2, each carrying its own stock list.
 */
package com.velrodor.taf.protocol.AISuggest;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SuggestStockForUCRsp2 extends JceStruct
{
    public int iRet = 0;

    public String sMsg = "";

    public SuggestType[] vSuggestList = null;

    public SuggestStockForUCRsp2()
    {
    }

    public SuggestStockForUCRsp2(int iRet, String sMsg, SuggestType[] vSuggestList)
    {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.vSuggestList = vSuggestList;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.savePrecision(_jce_double_precision_);
        _os.write(iRet, 0);
        _os.write(sMsg, 1);
        if (vSuggestList != null)
        {
            _os.write(vSuggestList, 2);
        }
        _os.resumePrecision();
    }

    /**
     * Template array for tag 2 holding one default SuggestType, which readFrom uses to know the
     * element type; it is static and shared across instances.
     */
    static SuggestType[] cache_vSuggestList = new SuggestType[1];

    static
    {
        SuggestType type = new SuggestType();
        cache_vSuggestList[0] = type;
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        _is.saveResetPrecision();
        this.iRet = _is.read(this.iRet, 0, true);
        this.sMsg = _is.readString(1, true);
        // The list read is optional, so a response can decode with only the code and message when
        // tag 2 is absent.
        this.vSuggestList = _is.read(cache_vSuggestList, 2, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }
}
