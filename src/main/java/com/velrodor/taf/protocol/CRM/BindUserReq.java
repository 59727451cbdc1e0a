/*
 * Serialises a bind request: three strings at tags 0 to 2, a nested ExtUserInfo at tag 3, a nested
 * Client at tag 4 and sOpenId at tag 5. writeTo emits the first three strings unconditionally and
 * skips each of the last three fields when null. readFrom passes true for exactly those first
 * three tags and false for the rest, and reads the two nested structs through the static cache
 * instances.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class BindUserReq extends JceStruct{
    public String sThirdPlat = "";
    public String sUnionId = "";
    public String sUserName = "";
    public ExtUserInfo stExUserInfo = null;
    public Client stClientInfo = null;
    public String sOpenId = "";

    public BindUserReq(){
    }

    public BindUserReq(String sThirdPlat, String sUnionId, String sUserName, ExtUserInfo stExUserInfo, Client stClientInfo, String sOpenId){
	    this.sThirdPlat=sThirdPlat;
        this.sUnionId=sUnionId;
        this.sUserName=sUserName;
        this.stExUserInfo=stExUserInfo;
        this.stClientInfo=stClientInfo;
	    this.sOpenId=sOpenId;
    }

    public void writeTo(JceOutputStream _os){
    	_os.savePrecision(_jce_double_precision_);
	    _os.write(this.sThirdPlat, 0);
        _os.write(this.sUnionId, 1);
        _os.write(this.sUserName, 2);
        if (this.stExUserInfo != null) {
            _os.write(this.stExUserInfo, 3);
        }
        if(this.stClientInfo!=null) {
            _os.write(this.stClientInfo, 4);
        }
	if(this.sOpenId!=null) {
            _os.write(this.sOpenId, 5);
        }
	_os.resumePrecision();
    }


    public void readFrom(JceInputStream _is){
	_is.saveResetPrecision();
	this.sThirdPlat = _is.readString(0, true);
	this.sUnionId = _is.readString(1, true);
	this.sUserName = _is.readString(2, true);
        this.stExUserInfo = _is.read(cache_stExUserInfo, 3, false);
        this.stClientInfo = _is.read(cache_stClientInfo, 4, false);
	this.sOpenId = _is.readString(5, false);
	_jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level){
    }

    /**
     * These two instances are created once, when the class loads, and are shared by every readFrom
     * call on every BindUserReq.
     */
    static ExtUserInfo cache_stExUserInfo = new ExtUserInfo();
    static Client cache_stClientInfo = new Client();
}
