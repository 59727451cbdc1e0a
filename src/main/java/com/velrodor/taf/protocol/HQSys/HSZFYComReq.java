/*
 * Request struct made of a HeaderInfo under tag 0 and an int eType under tag 1. The header is
 * written only when non-null, and both fields are read as optional. readFrom decodes the header
 * through the shared static prototype, and eType falls back to its current value.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HSZFYComReq extends JceStruct {

	/**
	 * Prototype shared by every instance and passed to the stream to decode the header at tag 0.
	 */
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

	public int eType = 0;

	public HSZFYComReq() {
	}

	public HSZFYComReq(HeaderInfo stHeader, int eType) {
		this.stHeader = stHeader;
		this.eType = eType;
	}


	/**
	 * 序列化结构体内容
	 */
	@Override
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		if (stHeader != null) {
			_os.write(stHeader, 0);
		}
		_os.write(eType, 1);
		_os.resumePrecision();
	}

	/**
	 * 反序列化结构体内容
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		stHeader = _is.read(cache_stHeader, 0, false);
		eType = _is.read(eType, 1, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}


}
