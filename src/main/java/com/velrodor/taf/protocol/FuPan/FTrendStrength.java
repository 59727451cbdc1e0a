/*
 * Holds an int date in tag 0 and three FTrendStrengthIndexInfo values in tags 1 to 3. Each index
 * struct is written only when non-null, and readFrom rebuilds them from the three static
 * prototypes. So one or two may be absent while the others are present.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 市场趋势强度
 */
public final class FTrendStrength extends JceStruct
{
	/**
	 * These prototypes are created in their initializers instead of a static block. Each matches
	 * one tag in readFrom and is shared by all instances.
	 */
	static FTrendStrengthIndexInfo cache_SHInfo = new FTrendStrengthIndexInfo();
	static FTrendStrengthIndexInfo cache_SZInfo = new FTrendStrengthIndexInfo();
	static FTrendStrengthIndexInfo cache_SHSZInfo = new FTrendStrengthIndexInfo();

	public int nDate = 0;
	public FTrendStrengthIndexInfo SHInfo = null;
	public FTrendStrengthIndexInfo SZInfo = null;
	public FTrendStrengthIndexInfo SHSZInfo = null;

	public FTrendStrength()
	{
	}

	public FTrendStrength(int nDate, FTrendStrengthIndexInfo SHInfo, FTrendStrengthIndexInfo SZInfo, FTrendStrengthIndexInfo SHSZInfo)
	{
		this.nDate = nDate;
		this.SHInfo = SHInfo;
		this.SZInfo = SZInfo;
		this.SHSZInfo = SHSZInfo;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(this._jce_double_precision_);
		// nDate is always written, so a zero date still goes out as tag 0.
		_os.write(this.nDate, 0);
		if(null != this.SHInfo){
			_os.write(this.SHInfo, 1);
		}
		if(null != this.SZInfo){
			_os.write(this.SZInfo, 2);
		}
		if(null != this.SHSZInfo){
			_os.write(this.SHSZInfo, 3);
		}
		_os.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		nDate = _is.read(nDate, 0, false);
		SHInfo = _is.read(cache_SHInfo, 1, false);
		SZInfo = _is.read(cache_SZInfo, 2, false);
		SHSZInfo = _is.read(cache_SHSZInfo, 3, false);
		this._jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
	}
}
