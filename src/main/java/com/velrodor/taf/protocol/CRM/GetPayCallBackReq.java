/*
 * Serialises a pay-callback request made of sUserName at tag 0 and a nested Client at tag 1. Both
 * are written only when non-null and read with false. The Client is read through cache_stClient, a
 * single static instance shared by every GetPayCallBackReq.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetPayCallBackReq extends JceStruct{
    public String sUserName = "";
    public Client stClient = null;

    public GetPayCallBackReq(){
    }

    public GetPayCallBackReq(String sUserName, Client stClient){
        this.sUserName=sUserName;
        this.stClient=stClient;
    }

    public void writeTo(JceOutputStream _os){
    	_os.savePrecision(_jce_double_precision_);
	if(this.sUserName!=null) {
            _os.write(this.sUserName, 0);
        }
        if(this.stClient!=null) {
            _os.write(this.stClient, 1);
        }
	_os.resumePrecision();
    }


    public void readFrom(JceInputStream _is){
	_is.saveResetPrecision();
	this.sUserName = _is.readString(0, false);
        this.stClient = _is.read(cache_stClient, 1, false);
	_jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level){
    }

    static Client cache_stClient = new Client();
}
