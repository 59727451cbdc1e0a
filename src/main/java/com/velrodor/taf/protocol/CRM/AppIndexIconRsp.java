/*
 * Serialises a response made of an int result code at tag 0, a message at tag 1 and an optional
 * IconInfo array at tag 2. writeTo and readFrom must use the same tag for each field, and readFrom
 * reads the array through the static cache array, which every instance shares.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class AppIndexIconRsp extends JceStruct{
    public int iRet = 0;
    public String sMsg = "";
    public IconInfo[] stIconInfo = null;

    public AppIndexIconRsp(){
    }

    public AppIndexIconRsp(int iRet, String sMsg, IconInfo[] stIconInfo){
	this.iRet=iRet;
        this.sMsg=sMsg;
        this.stIconInfo=stIconInfo;
    }

    public void writeTo(JceOutputStream _os){
    	_os.savePrecision(_jce_double_precision_);
	    _os.write(this.iRet, 0);
        _os.write(this.sMsg, 1);
        // A null array leaves tag 2 out of the stream entirely, and readFrom reads tag 2 with
        // false to match.
        if(this.stIconInfo!=null) {
            _os.write(this.stIconInfo, 2);
        }
	_os.resumePrecision();
    }


    public void readFrom(JceInputStream _is){
	    _is.saveResetPrecision();
	    this.iRet = _is.read(this.iRet, 0, true);
	    this.sMsg = _is.readString(1, true);
        this.stIconInfo = _is.read(cache_stIconInfo, 2, false);
	    _jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level){
    }

    static IconInfo[] cache_stIconInfo = null;
    static {
        cache_stIconInfo = new IconInfo[1];
        cache_stIconInfo[0] = new IconInfo();
    }

}
