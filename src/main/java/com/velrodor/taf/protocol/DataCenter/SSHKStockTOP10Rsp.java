/*
 * Wraps the ranked-list answer: a return code, a message, an array of SSHKStockTOP10 rows and a
 * total, on tags 0 to 3. writeTo skips a null message or array but always writes iRet and iTotal.
 * readFrom fills the array from tag 2 using the static cache_vSSHKStockTOP10 sample.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SSHKStockTOP10Rsp extends JceStruct
{
    public int iRet;
    public String sMsg="";
    public SSHKStockTOP10[] vSSHKStockTOP10=null;
    public int iTotal;
    public SSHKStockTOP10Rsp()
    {
        this.iRet = 0;
        this.sMsg = "";
        this.vSSHKStockTOP10 = null;
        this.iTotal = 0;
    }

    public SSHKStockTOP10Rsp(int iRet,String sMsg,SSHKStockTOP10[] vSSHKStockTOP10,int iTotal)
    {
        this.iRet = iRet;
        this.sMsg = sMsg;
        // Stores the caller's array reference itself, so this object and the caller share one
        // array.
        this.vSSHKStockTOP10 = vSSHKStockTOP10;
        this.iTotal = iTotal;
    }

    @Override
    public void writeTo(JceOutputStream os)
    {
        os.savePrecision(_jce_double_precision_);
        os.write(iRet, 0);
        if(sMsg != null){
            os.write(sMsg, 1);
        }
        if(vSSHKStockTOP10 != null){
            os.write(vSSHKStockTOP10, 2);
        }
        os.write(iTotal, 3);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is)
    {
        is.saveResetPrecision();
        this.iRet  = is.read(this.iRet, 0, false);
        this.sMsg  = is.readString(1, false);
        // cache_vSSHKStockTOP10 is passed instead of this.vSSHKStockTOP10 as the sample of the row
        // type for tag 2.
        this.vSSHKStockTOP10  = is.read(cache_vSSHKStockTOP10, 2, false);
        this.iTotal  = is.read(this.iTotal, 3, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }

    /**
     * A static one-element array with a default row, shared by the readFrom calls of all
     * instances.
     */
    static SSHKStockTOP10[] cache_vSSHKStockTOP10 = new SSHKStockTOP10[]{new SSHKStockTOP10()};
}
