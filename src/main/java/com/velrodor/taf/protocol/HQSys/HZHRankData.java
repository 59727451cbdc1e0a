/*
 * One rank entry encoded with JCE tags: an int at 0, a short at 1, a string code at 2 and three
 * doubles at 4 to 6. writeTo and readFrom walk the tags in the same ascending order. Every
 * primitive field is always written, so only sCode can be absent on the wire.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HZHRankData extends JceStruct
{
    static int cache_eRankType;
    public int eRankType = 0;
    public short shtSetcode = 0;
    public String sCode = "";
    public double dNowPrice = 0.0;
    public double dRankValue = 0.0;
    public double dPrevClose = 0.0;

    public HZHRankData()
    {    
    }

    public HZHRankData(int eRankType, short shtSetcode, String sCode, double dNowPrice, double dRankValue, double dPrevClose)
    {
        this.eRankType = eRankType;
        this.shtSetcode = shtSetcode;
        this.sCode = sCode;
        this.dNowPrice = dNowPrice;
        this.dRankValue = dRankValue;
        this.dPrevClose = dPrevClose;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.savePrecision(_jce_double_precision_);
        _os.write(eRankType, 0);
        _os.write(shtSetcode, 1);
        if (null != this.sCode)
        {
            _os.write(sCode, 2);
        }
        // Tag 3 is unused. Tags, not field order, identify each value, so renumbering here breaks
        // decoding by any peer that expects 4, 5 and 6.
        _os.write(dNowPrice, 4);
        _os.write(dRankValue, 5);
        _os.write(dPrevClose, 6);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        _is.saveResetPrecision();
        // Each optional read is passed the current field value as its fallback, so a freshly built
        // object keeps 0 or 0.0 where a tag is missing.
        this.eRankType = _is.read(eRankType, 0, false);
        this.shtSetcode = _is.read(shtSetcode, 1, false);
        this.sCode = _is.readString(2, false);
        this.dNowPrice = _is.read(dNowPrice, 4, false);
        this.dRankValue = _is.read(dRankValue, 5, false);
        this.dPrevClose = _is.read(dPrevClose, 6, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }
}
