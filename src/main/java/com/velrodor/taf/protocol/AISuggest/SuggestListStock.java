/*
 * Holds one suggested stock entry as a JCE struct. writeTo encodes its six fields under tags 0 to
 * 5, and readFrom decodes them from the same tags, all as optional, so both sides must keep the
 * tag numbers in step.
 */
package com.velrodor.taf.protocol.AISuggest;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SuggestListStock extends JceStruct
{
    public short shtMarket = (short)0;
    public String sCode = "";

    public String sName = "";

    public int iSuggestType = 0;

    public int iSingnalNum = 0;

    public String sSuggestTypeDes = "";

    public SuggestListStock()
    {
    }

    public SuggestListStock(short shtMarket, String sCode, String sName, int iSuggestType, int iSingnalNum, String sSuggestTypeDes)
    {
        this.shtMarket = shtMarket;
        this.sCode = sCode;
        this.sName = sName;
        this.iSuggestType = iSuggestType;
        this.iSingnalNum = iSingnalNum;
        this.sSuggestTypeDes = sSuggestTypeDes;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        // The precision save and resume bracket the field writes, so the resume has to run after
        // the last tag is written.
        _os.savePrecision(_jce_double_precision_);
        _os.write(shtMarket, 0);
        // A null string is skipped, so tag 1 is absent from the output rather than encoded as an
        // empty value.
        if (sCode != null)
        {
            _os.write(sCode, 1);
        }
        if (sName != null)
        {
            _os.write(sName, 2);
        }
        _os.write(iSuggestType, 3);
        _os.write(iSingnalNum, 4);
        if (sSuggestTypeDes != null)
        {
            _os.write(sSuggestTypeDes, 5);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        _is.saveResetPrecision();
        // Every read here is optional, and the numeric reads pass the current field value as the
        // fallback used when the tag is missing.
        this.shtMarket = _is.read(this.shtMarket, 0, false);
        this.sCode = _is.readString(1, false);
        this.sName = _is.readString(2, false);
        this.iSuggestType = _is.read(this.iSuggestType, 3, false);
        this.iSingnalNum = _is.read(this.iSingnalNum, 4, false);
        this.sSuggestTypeDes = _is.readString(5, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }
}
