/*
 * Request struct for market trend data, with a header struct at tag 0 and an array of requested
 * data types at tag 1. Each is written only when it is non-null and read back as optional.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * \brief 大盘分时图数据请求包
 */

public final class FMarketTrendReq extends JceStruct {

	public com.velrodor.taf.protocol.HQSys.HeaderInfo stHeader = null;
	public FTrendDataType[] vecType = null;

	public FMarketTrendReq() {

	}

	public FMarketTrendReq(com.velrodor.taf.protocol.HQSys.HeaderInfo stHeader, FTrendDataType[] vecType) {
		this.stHeader = stHeader;
		this.vecType = vecType;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		if (null != stHeader) {
			_os.write(stHeader, 0);
		}
		if (null != vecType) {
			_os.write(vecType, 1);
		}
		_os.resumePrecision();
	}

	static com.velrodor.taf.protocol.HQSys.HeaderInfo cache_stHeader = new com.velrodor.taf.protocol.HQSys.HeaderInfo();
	/**
	 * A one-element array built once at class load; read uses it as the template for the element
	 * type at tag 1.
	 */
	static FTrendDataType[] cache_vecType;
	static {
		cache_vecType = new FTrendDataType[1];
		FTrendDataType stType = new FTrendDataType();
		cache_vecType[0] = stType;
	}

	@Override
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		// Both reads pass false as the required flag, so a request carrying neither tag still
		// decodes.
		stHeader = _is.read(cache_stHeader, 0, false);
		vecType = _is.read(cache_vecType, 1, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {

	}
}
