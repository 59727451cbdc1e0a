/*
 * One time point of position data: a double rate at tag 0 and two int wave counts at tags 1 and 2.
 * All three are always written, and on read each tag is optional and falls back to the field's
 * current value.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * \brief 仓位数据
 */

public final class FPositionRateCurrent extends JceStruct {

	public double dRate = 0;
	public int nAttackWaveNum = 0;
	public int nTurnRoundWaveNum = 0;

	public FPositionRateCurrent() {

	}

	public FPositionRateCurrent(double dRate, int nAttackWaveNum, int nTurnRoundWaveNum) {
		this.dRate = dRate;
		this.nAttackWaveNum = nAttackWaveNum;
		this.nTurnRoundWaveNum = nTurnRoundWaveNum;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		// The tag order 0, 1, 2 must stay aligned with readFrom, and renumbering breaks decoding
		// of data written with the old tags.
		_os.write(dRate, 0);
		_os.write(nAttackWaveNum, 1);
		_os.write(nTurnRoundWaveNum, 2);
		_os.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		dRate = _is.read(dRate, 0, false);
		nAttackWaveNum = _is.read(nAttackWaveNum, 1, false);
		nTurnRoundWaveNum = _is.read(nTurnRoundWaveNum, 2, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {

	}
}
