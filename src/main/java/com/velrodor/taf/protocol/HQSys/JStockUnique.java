/*
 * Pairs a short at tag 1 with a string code at tag 2; there is no tag 0. writeTo always writes the
 * short and skips a null string, and readFrom reads both as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class JStockUnique extends JceStruct
{
    public short shtSetcode = 0;
    public String sCode = "";

    public JStockUnique()
    {    
    }

    public JStockUnique(short shtSetcode, String sCode)
    {
        this.shtSetcode = shtSetcode;
        this.sCode = sCode;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.savePrecision(_jce_double_precision_);
        _os.write(shtSetcode, 1);
        if (null != this.sCode)
        {
            _os.write(sCode, 2);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        _is.saveResetPrecision();
        this.shtSetcode = _is.read(shtSetcode, 1, false);
        // The string is read with readString, which takes no fallback argument, unlike the short
        // read above.
        this.sCode = _is.readString(2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }
}
