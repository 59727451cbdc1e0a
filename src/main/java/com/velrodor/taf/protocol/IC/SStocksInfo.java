/*
 * Holds one stock entry under JCE tags 0 through 3: a market, a code, a name and a float rise. It
 * is the element type of SBlockChange.vLeadStocks. Its tags start at 0 even though SBlockChange
 * starts at 1, since each struct numbers its own fields independently.
 */
package com.velrodor.taf.protocol.IC;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SStocksInfo extends JceStruct
{

    public SStocksInfo()
    {
        iMarket = 0;
        sCode = "";
        sName = "";
        fRise = 0.0F;
    }

    public SStocksInfo(int iMarket, String sCode, String sName, float fRise)
    {
        this.iMarket = 0;
        this.sCode = "";
        this.sName = "";
        this.fRise = 0.0F;
        this.iMarket = iMarket;
        this.sCode = sCode;
        this.sName = sName;
        this.fRise = fRise;
    }

    /**
     * iMarket and fRise are always written, while sCode and sName are left out when null.
     */
    public void writeTo(JceOutputStream outputStream)
    {
        outputStream.savePrecision(_jce_double_precision_);
        outputStream.write(iMarket, 0);
        if(sCode != null)
            outputStream.write(sCode, 1);
        if(sName != null)
            outputStream.write(sName, 2);
        outputStream.write(fRise, 3);
        outputStream.resumePrecision();
    }

    /**
     * All four tags are optional; if tag 3 is absent, fRise keeps its current value because that
     * value is passed as the default.
     */
    public void readFrom(JceInputStream inputStream)
    {
        inputStream.saveResetPrecision();
        iMarket = inputStream.read(iMarket, 0, false);
        sCode = inputStream.readString(1, false);
        sName = inputStream.readString(2, false);
        fRise = inputStream.read(fRise, 3, false);
        _jce_double_precision_ = inputStream.readResumePrecision();
    }

    public void display(StringBuilder builder, int level)
    {
    }

    public int iMarket;
    public String sCode;
    public String sName;
    public float fRise;
}
