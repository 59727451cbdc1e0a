/*
 * Pairs a stock code string on tag 0 with an int iSecMarPar on tag 1 for JCE encoding. writeTo
 * omits the code when it is null but always writes iSecMarPar, and readFrom reads both back in tag
 * order.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StkCodeInfo extends JceStruct
{
    public String sStkCode="";
    public int iSecMarPar;
    public StkCodeInfo()
    {
        this.sStkCode = "";
        this.iSecMarPar = 0;
    }

    /**
     * Stores both values as given; a null sStkCode is accepted and is simply not encoded by
     * writeTo.
     */
    public StkCodeInfo(String sStkCode,int iSecMarPar)
    {
        this.sStkCode = sStkCode;
        this.iSecMarPar = iSecMarPar;
    }

    @Override
    public void writeTo(JceOutputStream os)
    {
        os.savePrecision(_jce_double_precision_);
        if(sStkCode != null){
            os.write(sStkCode, 0);
        }
        os.write(iSecMarPar, 1);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is)
    {
        // Tag 0 is read as a string and tag 1 as an int, matching the order and types used in
        // writeTo.
        is.saveResetPrecision();
        this.sStkCode  = is.readString(0, false);
        this.iSecMarPar  = is.read(this.iSecMarPar, 1, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }

    static int cache_iSecMarPar ;
}
