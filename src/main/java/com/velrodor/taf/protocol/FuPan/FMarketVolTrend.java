/*
 * Time series of those amounts, with an int time array at tag 0 and an array of FMarketVolCurrent
 * at tag 1. Unlike FOpenBoardTrend, both tags are written without null checks and read as
 * required.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * \brief 两市成交额
 */

public final class FMarketVolTrend extends JceStruct {

	public int[] vecTime = null;
	public FMarketVolCurrent[] vecData = null;

	public FMarketVolTrend() {

	}

	public FMarketVolTrend(int[] vecTime, FMarketVolCurrent[] vecData) {
		this.vecTime = vecTime;
		this.vecData = vecData;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		// The two arrays are encoded independently, and nothing here checks their lengths against
		// each other.
		_os.write(vecTime, 0);
		_os.write(vecData, 1);
		_os.resumePrecision();
	}

	/**
	 * One-element template arrays built at class load that tell read the element types for tags 0
	 * and 1.
	 */
	static int[] cache_vecTime;
	static {
		cache_vecTime = new int[1];
		int nTime = 0;
		cache_vecTime[0] = nTime;
	}
	static FMarketVolCurrent[] cache_vecData;
	static {
		cache_vecData = new FMarketVolCurrent[1];
		FMarketVolCurrent stData = new FMarketVolCurrent();
		cache_vecData[0] = stData;
	}

	@Override
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		vecTime = _is.read(cache_vecTime, 0, true);
		vecData = _is.read(cache_vecData, 1, true);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {

	}
}
