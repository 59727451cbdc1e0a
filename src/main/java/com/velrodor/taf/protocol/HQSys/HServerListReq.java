/*
 * Request struct with a header under tag 0, an MD5 string under tag 1 and an int eType under tag
 * 2. Unlike the other request structs here, stHeader is written without a null check and is read
 * with the required flag set, so it is the one field this struct insists on. sMD5 is skipped on
 * write when null, and both sMD5 and eType are optional on read.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HServerListReq extends JceStruct {

	static HeaderInfo cache_stHeader;
	
	static {
		cache_stHeader = new HeaderInfo();
	}

	static int cache_eType;
	
	static {
		cache_eType = 0;
	}

	/**
	 * 消息头部
	 */
	public HeaderInfo stHeader = null;

	/**
	 * 业务系统MD5
	 */
	public String sMD5 = "";

	/**
	 * 获取服务器类型
	 */
	public int eType = 0;

	public HServerListReq() {
	}

	public HServerListReq(HeaderInfo stHeader, String sMD5, int eType) {
		this.stHeader = stHeader;
		this.sMD5 = sMD5;
		this.eType = eType;
	}


	/**
	 * 序列化结构体内容
	 */
	@Override
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		// No null guard here, so stHeader has to be set before writeTo is called.
		_os.write(stHeader, 0);
		if (sMD5 != null) {
			_os.write(sMD5, 1);
		}
		_os.write(eType, 2);
		_os.resumePrecision();
	}

	/**
	 * 反序列化结构体内容
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		// The true flag marks tag 0 as required, while every other field in this method is
		// optional.
		stHeader = _is.read(cache_stHeader, 0, true);
		sMD5 = _is.readString(1, false);
		eType = _is.read(eType, 2, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}


}
