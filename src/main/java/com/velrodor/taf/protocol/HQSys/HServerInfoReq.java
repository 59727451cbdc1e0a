/*
 * Request struct that holds only a HeaderInfo under tag 0. It is written only when non-null and is
 * read as optional through the shared static prototype.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HServerInfoReq extends JceStruct {

	/**
	 * Shared prototype used as the type hint when reading the header.
	 */
	static HeaderInfo cache_stHeader;
	
	static {
		cache_stHeader = new HeaderInfo();
	}

	/**
	 * 消息头部
	 */
	public HeaderInfo stHeader = null;

	public HServerInfoReq() {
	}

	public HServerInfoReq(HeaderInfo stHeader) {
		this.stHeader = stHeader;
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
		_os.resumePrecision();
	}

	/**
	 * 反序列化结构体内容
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		stHeader = _is.read(cache_stHeader, 0, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}


}
