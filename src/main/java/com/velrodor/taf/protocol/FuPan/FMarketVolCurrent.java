/*
 * Two double amounts for one time point, written at tags 0 and 1 and required when read back.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * \brief 单个时间点的分时数据
 */

public final class FMarketVolCurrent extends JceStruct {

	public double dSHAmount = 0;
	public double dSZAmount = 0;

	public FMarketVolCurrent() {

	}

	public FMarketVolCurrent(double dSHAmount, double dSZAmount) {
		this.dSHAmount = dSHAmount;
		this.dSZAmount = dSZAmount;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		// Both doubles are written on every call, even at 0, which matches readFrom requiring both
		// tags.
		_os.write(dSHAmount, 0);
		_os.write(dSZAmount, 1);
		_os.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		// The required flag is true here, unlike most structs in this package, so tags 0 and 1 are
		// not treated as optional.
		dSHAmount = _is.read(dSHAmount, 0, true);
		dSZAmount = _is.read(dSZAmount, 1, true);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {

	}
}
