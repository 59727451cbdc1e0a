/*
 * Carries one stock's figures for a period as a tagged JCE record: market and code sit at tags 0
 * and 1, and ten numeric or flag fields sit at tags 2 through 11. readFrom and writeTo walk the
 * same tags in the same order, so a field that is added or moved must get the same tag in both
 * methods. The double-precision flag read from the input stream is stored on the instance and set
 * on the output stream when the object is written back.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 历史数据一段时间内的数据表
 * 
 */
public final class HHisPeriodData extends JceStruct
{
	/**
	 * Defaults to -1 rather than 0, so a record built with the no-argument constructor and never
	 * read sends -1 as its market.
	 */
	public int market = -1;
	public String code = "";
	public double dPrePrice = 0d;
	public double dNowPrice = 0d;
	public double dChg = 0d;
	public double dMaxChg = 0d;
	public boolean bValid = false;
	public double dVol = 0d;
	public double dAmt = 0d;
	public double dMf = 0d;
	public double dMainBuy = 0d;
	public double dMainRatio = 0d;

	public HHisPeriodData()
	{
	}

	public HHisPeriodData(int market, String code, double dPrePrice, double dNowPrice, double dChg, double dMaxChg, boolean bValid, double dVol,
			double dAmt, double dMf, double dMainBuy, double dMainRatio)
	{
		this.market = market;
		this.code = code;
		this.dPrePrice = dPrePrice;
		this.dNowPrice = dNowPrice;
		this.dChg = dChg;
		this.dMaxChg = dMaxChg;
		this.bValid = bValid;
		this.dVol = dVol;
		this.dAmt = dAmt;
		this.dMf = dMf;
		this.dMainBuy = dMainBuy;
		this.dMainRatio = dMainRatio;
	}

	@Override
	public void display(StringBuilder sb, int l)
	{
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.beginRead();
		// Each numeric read passes the field's current value with its tag and a false required
		// flag. The code read at tag 1 passes no current value.
		market = _is.readInt(market, 0, false);
		code = _is.readString(1, false);
		dPrePrice = _is.readDouble(dPrePrice, 2, false);
		dNowPrice = _is.readDouble(dNowPrice, 3, false);
		dChg = _is.readDouble(dChg, 4, false);
		dMaxChg = _is.readDouble(dMaxChg, 5, false);
		bValid = _is.readBoolean(bValid, 6, false);
		dVol = _is.readDouble(dVol, 7, false);
		dAmt = _is.readDouble(dAmt, 8, false);
		dMf = _is.readDouble(dMf, 9, false);
		dMainBuy = _is.readDouble(dMainBuy, 10, false);
		dMainRatio = _is.readDouble(dMainRatio, 11, false);
		_jce_double_precision_ = _is.isDoublePrecision();
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.setDoublePrecision(_jce_double_precision_);
		_os.writeInt(market, 0);
		// A null code is left out of the stream, so a reader finds no tag 1 for this record.
		if (null != code)
		{
			_os.writeString(code, 1);
		}
		_os.writeDouble(dPrePrice, 2);
		_os.writeDouble(dNowPrice, 3);
		_os.writeDouble(dChg, 4);
		_os.writeDouble(dMaxChg, 5);
		_os.writeBoolean(bValid, 6);
		_os.writeDouble(dVol, 7);
		_os.writeDouble(dAmt, 8);
		_os.writeDouble(dMf, 9);
		_os.writeDouble(dMainBuy, 10);
		_os.writeDouble(dMainRatio, 11);
		_os.endWrite();
	}
}
