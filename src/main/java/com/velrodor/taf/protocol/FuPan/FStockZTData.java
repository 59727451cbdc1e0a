/*
 * Carries four double values for one stock in tags 0 to 3, in the same order in writeTo and
 * readFrom, and all four are optional on read. savePrecision and resumePrecision bracket the
 * double output. readFrom keeps the precision reported by the stream in _jce_double_precision_, so
 * a later writeTo reuses it.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 涨停个股数据
 */
public final class FStockZTData extends JceStruct
{
	/**
	 * dZTPrice,double:涨停价
	 */
	public double dZTPrice = 0;
	/**
	 * dDTPrice,double:跌停价
	 */
	public double dDTPrice = 0;
	/**
	 * dTurnover,double:换手率
	 */
	public double dTurnover = 0;
	/**
	 * dZdf,double:涨跌幅
	 */
	public double dZdf = 0;

	public FStockZTData()
	{
	}

	public FStockZTData(double dZTPrice, double dDTPrice, double dTurnover, double dZdf)
	{
		this.dZTPrice = dZTPrice;
		this.dDTPrice = dDTPrice;
		this.dTurnover = dTurnover;
		this.dZdf = dZdf;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(this._jce_double_precision_);
		_os.write(this.dZTPrice, 0);
		_os.write(this.dDTPrice, 1);
		_os.write(this.dTurnover, 2);
		_os.write(this.dZdf, 3);
		_os.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		// Each read passes the field's current value, so a tag missing from the stream keeps that
		// value, which is 0 on a new instance.
		dZTPrice = _is.read(dZTPrice, 0, false);
		dDTPrice = _is.read(dDTPrice, 1, false);
		dTurnover = _is.read(dTurnover, 2, false);
		dZdf = _is.read(dZdf, 3, false);
		this._jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
	}
}
