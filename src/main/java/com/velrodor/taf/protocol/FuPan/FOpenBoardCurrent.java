/*
 * Two int counts for one time point at tags 0 and 1, written on every call and read as optional.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * \brief 单个时间点的开板率数据
 */

public final class FOpenBoardCurrent extends JceStruct {

	public int iZTNum = 0;
	public int iOpenZTNum = 0;

	public FOpenBoardCurrent() {

	}

	public FOpenBoardCurrent(int iZTNum, int iOpenZTNum) {
		this.iZTNum = iZTNum;
		this.iOpenZTNum = iOpenZTNum;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		_os.write(iZTNum, 0);
		_os.write(iOpenZTNum, 1);
		_os.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		// Passing the field itself as the default means an absent tag keeps whatever the field
		// held before, which is 0 on a fresh instance.
		iZTNum = _is.read(iZTNum, 0, false);
		iOpenZTNum = _is.read(iOpenZTNum, 1, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {

	}
}
