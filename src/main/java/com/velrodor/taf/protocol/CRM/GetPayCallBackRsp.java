/*
 * Carries a result code, a message and five callback URL strings as one tagged struct, encoding
 * them through writeTo and decoding them through readFrom. Each field owns a fixed tag from 0 to
 * 6, and both methods use the same tag for each field, so a peer must agree on those numbers.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetPayCallBackRsp extends JceStruct{


	/**
	 * Tag 0 is always written, since an int cannot be null.
	 */
	public int iRet = 0;

	public String sMsg = "";

	public String sWxPayCallBackUrl = "";

	public String sAliPayCallBackUrl = "";

	public String sEtgWxPayCallBackUrl = "";

	public String sEtgAliPayCallBackUrl = "";

	public String sHWPayCallBackUrl = "";

	public GetPayCallBackRsp() {
	}
	
	public GetPayCallBackRsp(int iRet, String sMsg, String sWxPayCallBackUrl, String sAliPayCallBackUrl, String sEtgWxPayCallBackUrl, String sEtgAliPayCallBackUrl, String sHWPayCallBackUrl) {
		this.iRet = iRet;
		this.sMsg = sMsg;
		this.sWxPayCallBackUrl = sWxPayCallBackUrl;
		this.sAliPayCallBackUrl = sAliPayCallBackUrl;
		this.sEtgWxPayCallBackUrl = sEtgWxPayCallBackUrl;
		this.sEtgAliPayCallBackUrl = sEtgAliPayCallBackUrl;
		this.sHWPayCallBackUrl = sHWPayCallBackUrl;
	}

	@Override
	public void writeTo(JceOutputStream os) {
		// savePrecision and resumePrecision bracket the writes, so this struct's double precision
		// setting applies only while its own fields are written.
		os.savePrecision(_jce_double_precision_);
		os.write(iRet, 0);
		// Null strings are skipped, which leaves a gap in the tags: with only sAliPayCallBackUrl
		// null, tags 0, 1, 2, 4, 5 and 6 go out.
		if (sMsg != null) {
			os.write(sMsg, 1);
		}
		if (sWxPayCallBackUrl != null) {
			os.write(sWxPayCallBackUrl, 2);
		}
		if (sAliPayCallBackUrl != null) {
			os.write(sAliPayCallBackUrl, 3);
		}
		if (sEtgWxPayCallBackUrl != null) {
			os.write(sEtgWxPayCallBackUrl, 4);
		}
		if (sEtgAliPayCallBackUrl != null) {
			os.write(sEtgAliPayCallBackUrl, 5);
		}
		if (sHWPayCallBackUrl != null) {
			os.write(sHWPayCallBackUrl, 6);
		}
		os.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream is) {
		is.saveResetPrecision();
		// Every tag is read with the required flag false, and the current iRet is passed in
		// alongside tag 0.
		this.iRet = is.read(this.iRet, 0, false);
		this.sMsg = is.readString(1, false);
		this.sWxPayCallBackUrl = is.readString(2, false);
		this.sAliPayCallBackUrl = is.readString(3, false);
		this.sEtgWxPayCallBackUrl = is.readString(4, false);
		this.sEtgAliPayCallBackUrl = is.readString(5, false);
		this.sHWPayCallBackUrl = is.readString(6, false);
		_jce_double_precision_ = is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}

}
