/*
 * Serialises a module-icon request made of two ints at tags 0 and 1 and two strings at tags 2 and
 * 3. The ints are always written and the strings only when non-null, but readFrom reads all four
 * with false.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetModuleICONReq extends JceStruct{

    public int iFlag = 0;
    public int iType = 0;
    public String sXua = "";
    public String sUpId = "";

    public GetModuleICONReq(){
    }

    public GetModuleICONReq(int iFlag, int iType, String sXua, String sUpId){
	this.iFlag=iFlag;
	this.iType=iType;
	this.sXua=sXua;
	this.sUpId=sUpId;
    }

    public void writeTo(JceOutputStream _os){
    	_os.savePrecision(_jce_double_precision_);
	_os.write(this.iFlag, 0);
	_os.write(this.iType, 1);
	if(this.sXua!=null) {
            _os.write(this.sXua, 2);
        }
	if(this.sUpId!=null) {
            _os.write(this.sUpId, 3);
        }
	_os.resumePrecision();
    }


    /**
     * Passing this.iFlag and this.iType into read gives the stream each field's current value, 0
     * on a new object, alongside its tag.
     */
    public void readFrom(JceInputStream _is){
	_is.saveResetPrecision();
	this.iFlag = _is.read(this.iFlag, 0, false);
	this.iType = _is.read(this.iType, 1, false);
	this.sXua = _is.readString(2, false);
	this.sUpId = _is.readString(3, false);
	_jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level){
    }

}
