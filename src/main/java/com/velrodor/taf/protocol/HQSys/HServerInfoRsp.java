/*
 * Response struct with two ints: the current connection count under tag 0 and the highest count so
 * far under tag 1. Both are always written, and each read passes the field's current value in as
 * its default.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HServerInfoRsp extends JceStruct {

	/**
	 * 目前连接数量
	 */
	public int iConnNum = 0;

	/**
	 * 历史最大连接数量
	 */
	public int iMaxConnNum = 0;

	public HServerInfoRsp() {
	}

	public HServerInfoRsp(int iConnNum, int iMaxConnNum) {
		this.iConnNum = iConnNum;
		this.iMaxConnNum = iMaxConnNum;
	}


	/**
	 * 序列化结构体内容
	 */
	@Override
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		_os.write(iConnNum, 0);
		_os.write(iMaxConnNum, 1);
		_os.resumePrecision();
	}

	/**
	 * 反序列化结构体内容
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		iConnNum = _is.read(iConnNum, 0, false);
		iMaxConnNum = _is.read(iMaxConnNum, 1, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}


}
