/*
 * Four int fields, written in field order as tags 0 to 3 and read back in the same order, all
 * optional on read. eTrend, eDate and eFilterType are plain ints, so readFrom accepts any int
 * value without checking it against a set of allowed codes.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 趋势数据类型
 */
public final class FTrendDataType extends JceStruct
{
	static int cache_eTrend;
	static int cache_eDate;
	static int cache_eFilterType;

	public int eTrend = 0;
	public int eDate = 0;
	/**
	 * iDate,int:日期
	 */
	public int iDate = 0;
	public int eFilterType = 0;

	public FTrendDataType()
	{
	}

	public FTrendDataType(int eTrend, int eDate, int iDate, int eFilterType)
	{
		this.eTrend = eTrend;
		this.eDate = eDate;
		this.iDate = iDate;
		this.eFilterType = eFilterType;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(this._jce_double_precision_);
		_os.write(this.eTrend, 0);
		_os.write(this.eDate, 1);
		_os.write(this.iDate, 2);
		_os.write(this.eFilterType, 3);
		_os.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		// Each read passes the current field as the fallback, so absent tags keep earlier values.
		// readFrom on a reused instance therefore does not clear them.
		eTrend = _is.read(eTrend, 0, false);
		eDate = _is.read(eDate, 1, false);
		iDate = _is.read(iDate, 2, false);
		eFilterType = _is.read(eFilterType, 3, false);
		this._jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
	}
}
