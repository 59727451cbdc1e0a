/*
 * Carries a three-field request under tags 0 to 2: sBusId, an int market type and a security code
 * string. writeTo skips either string when it is null but always writes iMktTypePar, and readFrom
 * reads the three tags back in the same order.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SSHKStockTOP10ByCodeReq extends JceStruct
{
    public String sBusId="";
    public int iMktTypePar;
    public String sSecCode="";
    public SSHKStockTOP10ByCodeReq()
    {
        this.sBusId = "";
        this.iMktTypePar = 0;
        this.sSecCode = "";
    }

    /**
     * Stores the arguments unchanged; passing null for sBusId or sSecCode drops that tag from the
     * encoded request.
     */
    public SSHKStockTOP10ByCodeReq(String sBusId,int iMktTypePar,String sSecCode)
    {
        this.sBusId = sBusId;
        this.iMktTypePar = iMktTypePar;
        this.sSecCode = sSecCode;
    }

    @Override
    public void writeTo(JceOutputStream os)
    {
        os.savePrecision(_jce_double_precision_);
        if(sBusId != null){
            os.write(sBusId, 0);
        }
        os.write(iMktTypePar, 1);
        if(sSecCode != null){
            os.write(sSecCode, 2);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is)
    {
        is.saveResetPrecision();
        this.sBusId  = is.readString(0, false);
        this.iMktTypePar  = is.read(this.iMktTypePar, 1, false);
        this.sSecCode  = is.readString(2, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }
}
