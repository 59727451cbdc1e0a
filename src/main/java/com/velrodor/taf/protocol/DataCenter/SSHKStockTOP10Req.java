/*
 * Carries a single sBusId string on tag 0 for the ranked-list request; writeTo omits the tag when
 * sBusId is null, and readFrom reads it back with readString.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SSHKStockTOP10Req extends JceStruct
{
    public String sBusId="";
    public SSHKStockTOP10Req()
    {
        this.sBusId = "";
    }

    /**
     * A null argument here leaves the encoded request with no fields between the precision calls.
     */
    public SSHKStockTOP10Req(String sBusId)
    {
        this.sBusId = sBusId;
    }

    @Override
    public void writeTo(JceOutputStream os)
    {
        os.savePrecision(_jce_double_precision_);
        if(sBusId != null){
            os.write(sBusId, 0);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is)
    {
        is.saveResetPrecision();
        this.sBusId  = is.readString(0, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }
}
