/*
 * Three doubles, written in declaration order as tags 0 to 2 and read back as optional. The struct
 * serves as the nested value inside FTrendStrength.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 短期、波段、中期趋势强度
 */
public final class FTrendStrengthIndexInfo extends JceStruct
{
	public double dShortTerm = 0;
	public double dWaveBand = 0;
	public double dMidTerm = 0;

	public FTrendStrengthIndexInfo()
	{
	}

	public FTrendStrengthIndexInfo(double dShortTerm, double dWaveBand, double dMidTerm)
	{
		this.dShortTerm = dShortTerm;
		this.dWaveBand = dWaveBand;
		this.dMidTerm = dMidTerm;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		// The struct's own precision is saved before the three double writes, and resumePrecision
		// afterwards restores the stream's prior setting for whatever the caller writes next.
		_os.savePrecision(this._jce_double_precision_);
		_os.write(this.dShortTerm, 0);
		_os.write(this.dWaveBand, 1);
		_os.write(this.dMidTerm, 2);
		_os.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		// A missing tag keeps the current value, which is 0 for a new instance.
		dShortTerm = _is.read(dShortTerm, 0, false);
		dWaveBand = _is.read(dWaveBand, 1, false);
		dMidTerm = _is.read(dMidTerm, 2, false);
		this._jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
	}
}
