/*
 * Nine scalar fields describing one board-opening record, serialized at tags 0 to 8 in declaration
 * order. Every field is written on each call, zeros included. Every tag is read as optional, with
 * the field's current value as the fallback.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * \brief 开板明细
 */

public final class FOpenBoardDetail extends JceStruct {

	public int iZDTTime = 0;
	public int iZDTOpenTime = 0;
	/**
	 * The doubles sit at tags 2, 4, 6 and 8 and the longs at tags 3, 5 and 7, so the two types
	 * interleave; writeTo and readFrom must list them in the same sequence.
	 */
	public double dLowRatio = 0;
	public long lFirstZDTVol = 0L;
	public double dFirstZDTRatio = 0;
	public long lLastZDTVol = 0L;
	public double dLastZDTRatio = 0;
	public long lHighZDTVol = 0L;
	public double dHighZDTRatio = 0;

	public FOpenBoardDetail() {

	}

	public FOpenBoardDetail(int iZDTTime, int iZDTOpenTime, double dLowRatio,
			long lFirstZDTVol, double dFirstZDTRatio, long lLastZDTVol,
			double dLastZDTRatio, long lHighZDTVol, double dHighZDTRatio) {
		this.iZDTTime = iZDTTime;
		this.iZDTOpenTime = iZDTOpenTime;
		this.dLowRatio = dLowRatio;
		this.lFirstZDTVol = lFirstZDTVol;
		this.dFirstZDTRatio = dFirstZDTRatio;
		this.lLastZDTVol = lLastZDTVol;
		this.dLastZDTRatio = dLastZDTRatio;
		this.lHighZDTVol = lHighZDTVol;
		this.dHighZDTRatio = dHighZDTRatio;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		// Primitives have no null state, so all nine tags always appear in the output, even for a
		// default-constructed record.
		_os.write(iZDTTime, 0);
		_os.write(iZDTOpenTime, 1);
		_os.write(dLowRatio, 2);
		_os.write(lFirstZDTVol, 3);
		_os.write(dFirstZDTRatio, 4);
		_os.write(lLastZDTVol, 5);
		_os.write(dLastZDTRatio, 6);
		_os.write(lHighZDTVol, 7);
		_os.write(dHighZDTRatio, 8);
		_os.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		// Each read falls back to the field's current value when its tag is absent, so an instance
		// reused across decodes can carry old values into fields the new message omits.
		iZDTTime = _is.read(iZDTTime, 0, false);
		iZDTOpenTime = _is.read(iZDTOpenTime, 1, false);
		dLowRatio = _is.read(dLowRatio, 2, false);
		lFirstZDTVol = _is.read(lFirstZDTVol, 3, false);
		dFirstZDTRatio = _is.read(dFirstZDTRatio, 4, false);
		lLastZDTVol = _is.read(lLastZDTVol, 5, false);
		dLastZDTRatio = _is.read(dLastZDTRatio, 6, false);
		lHighZDTVol = _is.read(lHighZDTVol, 7, false);
		dHighZDTRatio = _is.read(dHighZDTRatio, 8, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {

	}
}
