/*
 * Response carrying a single FMarketTrendData at tag 0. It is written only when set and read as
 * optional, so a response with a null stData puts no fields on the stream.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * \brief 单个类型大盘分时数据回包
 */

public final class FMarketTrendRsp extends JceStruct {

	public FMarketTrendData stData = null;

	public FMarketTrendRsp() {

	}

	public FMarketTrendRsp(FMarketTrendData stData) {
		this.stData = stData;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		if (null != stData) {
			_os.write(stData, 0);
		}
		_os.resumePrecision();
	}

	/**
	 * Shared template that tells read to decode tag 0 as an FMarketTrendData.
	 */
	static FMarketTrendData cache_stData = new FMarketTrendData();

	@Override
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		stData = _is.read(cache_stData, 0, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {

	}
}
