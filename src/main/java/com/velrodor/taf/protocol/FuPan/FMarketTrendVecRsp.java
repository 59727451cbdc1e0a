/*
 * Response carrying an array of FMarketTrendData at tag 0. A null array is left out of the stream,
 * and the tag is read as optional, so both sides accept a response without data.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * \brief 多个类型大盘分时图数据回包
 */

public final class FMarketTrendVecRsp extends JceStruct {

	public FMarketTrendData[] vecData = null;

	public FMarketTrendVecRsp() {

	}

	public FMarketTrendVecRsp(FMarketTrendData[] vecData) {
		this.vecData = vecData;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		if (null != vecData) {
			_os.write(vecData, 0);
		}
		_os.resumePrecision();
	}

	/**
	 * A one-element template array built at class load; read uses it to learn the element type for
	 * tag 0.
	 */
	static FMarketTrendData[] cache_vecData;
	static {
		cache_vecData = new FMarketTrendData[1];
		FMarketTrendData stData = new FMarketTrendData();
		cache_vecData[0] = stData;
	}

	@Override
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		vecData = _is.read(cache_vecData, 0, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {

	}
}
