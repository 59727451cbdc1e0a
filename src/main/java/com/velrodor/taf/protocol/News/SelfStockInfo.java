/*
 * Pairs a stock code with a market number, written as tags 0 and 1, with the code required and the
 * market optional on read.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SelfStockInfo extends JceStruct
{
	public String stock_code = "";
	public int market = 0;

	public SelfStockInfo()
	{
	}

	public SelfStockInfo(String stock_code, int market)
	{
		this.stock_code = stock_code;
		this.market = market;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(_jce_double_precision_);
		_os.write(stock_code, 0);
		_os.write(market, 1);
		_os.resumePrecision();
	}

	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		this.stock_code = _is.readString(0, true);
		// The current market is passed as the fallback for an absent tag 1, so a new instance
		// keeps 0.
		this.market = _is.read(this.market, 1, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	public void display(StringBuilder _os, int _level)
	{
	}
}
