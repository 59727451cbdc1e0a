/*
 * Serialises module information: a result code at tag 0, a message at tag 1, an optional Right
 * array at tag 2, two optional strings at tags 3 and 4, and a boolean at tag 5. The code and
 * message are written unconditionally and read with true, and the rest are read with false. The
 * array is read through the static one-element cache_stRights, which is built at class load and
 * shared by all instances.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetModuleInfoRsp extends JceStruct{

    public int iRet = 0;
    public String sMsg = "";
    public Right[] stRights = null;
    public String sHqRights = "";
    public String sRD = "";
    public boolean sUniqueClient = true;

    public GetModuleInfoRsp(){
    }

    public GetModuleInfoRsp(int iRet, String sMsg, Right[] stRights, String sHqRights, String sRD, boolean sUniqueClient){
	this.iRet=iRet;
	this.sMsg=sMsg;
	this.stRights=stRights;
	this.sHqRights=sHqRights;
	this.sRD=sRD;
	this.sUniqueClient=sUniqueClient;
    }

    public void writeTo(JceOutputStream _os){
    	_os.savePrecision(_jce_double_precision_);
	_os.write(this.iRet, 0);
	_os.write(this.sMsg, 1);
	if(this.stRights!=null) {
            _os.write(this.stRights, 2);
        }
	if(this.sHqRights!=null) {
            _os.write(this.sHqRights, 3);
        }
	if(this.sRD!=null) {
            _os.write(this.sRD, 4);
        }
	// A boolean has no null case, so tag 5 is always written, whether true or false; the field
	// starts as true.
	_os.write(this.sUniqueClient, 5);
	_os.resumePrecision();
    }


    public void readFrom(JceInputStream _is){
	_is.saveResetPrecision();
	this.iRet = _is.read(this.iRet, 0, true);
	this.sMsg = _is.readString(1, true);
	this.stRights = _is.read(cache_stRights, 2, false);
	this.sHqRights = _is.readString(3, false);
	this.sRD = _is.readString(4, false);
	this.sUniqueClient = _is.read(this.sUniqueClient, 5, false);
	_jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level){
    }

    static Right[] cache_stRights = null;
    static{
        cache_stRights = new Right[1];
        cache_stRights[0]=new Right();
    }
}
