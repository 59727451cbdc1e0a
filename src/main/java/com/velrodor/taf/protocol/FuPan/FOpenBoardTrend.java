/*
 * Time series of opening-board counts, with int times at tag 0 and FOpenBoardCurrent points at tag
 * 1. Unlike the volume and position series, both arrays are skipped when null and read as
 * optional.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * \brief 开板率，涨停数和开板个数
 */

public final class FOpenBoardTrend extends JceStruct {

	public int[] vecTime = null;
	public FOpenBoardCurrent[] vecData = null;

	public FOpenBoardTrend() {

	}

	public FOpenBoardTrend(int[] vecTime, FOpenBoardCurrent[] vecData) {
		this.vecTime = vecTime;
		this.vecData = vecData;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		if (null != vecTime) {
			_os.write(vecTime, 0);
		}
		if (null != vecData) {
			_os.write(vecData, 1);
		}
		_os.resumePrecision();
	}

	/**
	 * One-element templates created at class load that tell read the element types for tags 0 and
	 * 1.
	 */
	static int[] cache_vecTime;
	static {
		cache_vecTime = new int[1];
		int nTime = 0;
		cache_vecTime[0] = nTime;
	}
	static FOpenBoardCurrent[] cache_vecData;
	static {
		cache_vecData = new FOpenBoardCurrent[1];
		FOpenBoardCurrent stData = new FOpenBoardCurrent();
		cache_vecData[0] = stData;
	}

	@Override
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		// Neither tag is required, so a message may carry either array, both, or neither and still
		// decode.
		vecTime = _is.read(cache_vecTime, 0, false);
		vecData = _is.read(cache_vecData, 1, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {

	}
}
