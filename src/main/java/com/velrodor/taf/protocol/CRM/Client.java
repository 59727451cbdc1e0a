/*
 * Describes the calling client with four strings at tags 0 to 3. BindUserReq embeds it at tag 4
 * and GetPayCallBackReq at tag 1. Each string is written only when non-null and read with false,
 * so any subset of the four may appear in a stream.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class Client extends JceStruct{
    public String sXUA = "";
    public String sIMEI = "";
    public String sGUID = "";
    public String sClientIP = "";

    public Client(){
    }

    public Client(String sXUA, String sIMEI, String sGUID, String sClientIP){
	this.sXUA=sXUA;
	this.sIMEI=sIMEI;
	this.sGUID=sGUID;
	this.sClientIP=sClientIP;
    }

    public void writeTo(JceOutputStream _os){
    	_os.savePrecision(_jce_double_precision_);
        if(this.sXUA!=null) {
            _os.write(this.sXUA, 0);
        }
        if(this.sIMEI!=null) {
            _os.write(this.sIMEI, 1);
        }
	if(this.sGUID!=null) {
            _os.write(this.sGUID, 2);
        }
	if(this.sClientIP!=null) {
            _os.write(this.sClientIP, 3);
        }
	_os.resumePrecision();
    }


    /**
     * The tag numbers here match writeTo one for one, in the same field order.
     */
    public void readFrom(JceInputStream _is){
	_is.saveResetPrecision();
	this.sXUA = _is.readString(0, false);
	this.sIMEI = _is.readString(1, false);
	this.sGUID = _is.readString(2, false);
	this.sClientIP = _is.readString(3, false);
	_jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level){
    }

}
