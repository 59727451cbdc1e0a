/*
 * Response carrying a string array at tag 1, written only when non-null and decoded as an optional
 * field.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class JSampleCodeRsp extends JceStruct
{
    public String vCode[] = null;

    public JSampleCodeRsp()
    {    
    }

    public JSampleCodeRsp(String[] vCode)
    {
        this.vCode = vCode;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.savePrecision(_jce_double_precision_);
        if (null != this.vCode)
        {
            _os.write(vCode, 1);
        }
        _os.resumePrecision();
    }

    /**
     * One-element sample array. Its string element tells the reader to decode tag 1 as an array of
     * strings, and the static block fills it before any read.
     */
    static String cache_vCode[] = new String[1];
    static
    {
        cache_vCode[0] = "";
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        _is.saveResetPrecision();
        this.vCode = _is.read(cache_vCode, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }
}
