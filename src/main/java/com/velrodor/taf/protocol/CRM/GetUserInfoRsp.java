/*
 * Pairs a result code and a message with an optional UserInfo, written and read as tags 0 to 2;
 * the first two tags are required on read.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetUserInfoRsp extends JceStruct{


	public int iRet = 0;

	public String sMsg = "";

	public UserInfo stUserInfo = null;

	public GetUserInfoRsp() {
	}
	
	public GetUserInfoRsp(int iRet, String sMsg, UserInfo stUserInfo) {
		this.iRet = iRet;
		this.sMsg = sMsg;
		this.stUserInfo = stUserInfo;
	}

	@Override
	public void writeTo(JceOutputStream os) {
		os.savePrecision(_jce_double_precision_);
		os.write(iRet, 0);
		// Unlike stUserInfo, sMsg goes out without a null check, so it should hold a value before
		// writeTo runs.
		os.write(sMsg, 1);
		if (stUserInfo != null) {
			os.write(stUserInfo, 2);
		}
		os.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream is) {
		is.saveResetPrecision();
		// The true flags mark tags 0 and 1 as required, while tag 2 stays optional.
		this.iRet = is.read(this.iRet, 0, true);
		this.sMsg = is.readString(1, true);
		this.stUserInfo = is.read(cache_stUserInfo, 2, false);
		_jce_double_precision_ = is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}

	static UserInfo cache_stUserInfo = new UserInfo();

}
