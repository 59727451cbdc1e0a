/*
 * Wraps the answer to a by-code request: a return code, a message, an array of
 * SSHKStockTOP10ByCode rows and a total, on tags 0 to 3. writeTo leaves out the message or the
 * array when it is null and always writes both ints. readFrom rebuilds the array from tag 2 using
 * the shared static sample array.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SSHKStockTOP10ByCodeRsp extends JceStruct
{
    public int iRet;
    public String sMsg="";
    public SSHKStockTOP10ByCode[] vSSHKStockTOP10ByCode=null;
    public int iTotal;
    public SSHKStockTOP10ByCodeRsp()
    {
        this.iRet = 0;
        this.sMsg = "";
        this.vSSHKStockTOP10ByCode = null;
        this.iTotal = 0;
    }

    public SSHKStockTOP10ByCodeRsp(int iRet,String sMsg,SSHKStockTOP10ByCode[] vSSHKStockTOP10ByCode,int iTotal)
    {
        this.iRet = iRet;
        this.sMsg = sMsg;
        // The array reference is kept rather than copied, so any later change the caller makes to
        // that array shows up in this object.
        this.vSSHKStockTOP10ByCode = vSSHKStockTOP10ByCode;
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
        if(vSSHKStockTOP10ByCode != null){
            os.write(vSSHKStockTOP10ByCode, 2);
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
        // The static cache array is handed to is.read in place of the current field value, as a
        // sample of the element type for tag 2.
        this.vSSHKStockTOP10ByCode  = is.read(cache_vSSHKStockTOP10ByCode, 2, false);
        this.iTotal  = is.read(this.iTotal, 3, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }

    /**
     * A one-element array holding a default row; because it is static, a single array is used by
     * readFrom in every instance.
     */
    static SSHKStockTOP10ByCode[] cache_vSSHKStockTOP10ByCode = new SSHKStockTOP10ByCode[]{new SSHKStockTOP10ByCode()};
}
