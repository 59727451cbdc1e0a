/*
 * Position-rate series, with int times at tag 0 and FPositionRateCurrent points at tag 1. As in
 * FMarketVolTrend, both arrays are written without null checks and read as required, so a message
 * must carry both tags to decode.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * \brief 仓位分时
 */

public final class FPositionRateTrend extends JceStruct {

	public int[] vecTime = null;
	public FPositionRateCurrent[] vecData = null;

	public FPositionRateTrend() {

	}

	public FPositionRateTrend(int[] vecTime, FPositionRateCurrent[] vecData) {
		this.vecTime = vecTime;
		this.vecData = vecData;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		// The time and data arrays are encoded separately, with no length check between them.
		_os.write(vecTime, 0);
		_os.write(vecData, 1);
		_os.resumePrecision();
	}

	/**
	 * One-element template arrays built once at class load that give read the element types for
	 * tags 0 and 1.
	 */
	static int[] cache_vecTime;
	static {
		cache_vecTime = new int[1];
		int nTime = 0;
		cache_vecTime[0] = nTime;
	}
	static FPositionRateCurrent[] cache_vecData;
	static {
		cache_vecData = new FPositionRateCurrent[1];
		FPositionRateCurrent stData = new FPositionRateCurrent();
		cache_vecData[0] = stData;
	}

	@Override
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		// The required flag is true, so a stream holding only one of the two tags does not decode
		// as a complete FPositionRateTrend.
		vecTime = _is.read(cache_vecTime, 0, true);
		vecData = _is.read(cache_vecData, 1, true);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {

	}
}
