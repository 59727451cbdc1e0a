/*
 * Smaller stock record with code, name, market, unified security code and industry code as tags 0
 * to 4. Code, name and market are written unconditionally, while the two trailing strings are
 * written only when non-null. On read, code and name are required and the rest are optional.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StockInfoSM extends JceStruct
{
	/**
	 * 股票代码
	 */
	public String stock_code = "";

	/**
	 * 股票名称
	 */
	public String stock_name = "";

	/**
	 * 股票市场
	 */
	public int market = 0;

	/**
	 * 证券统一唯一编码
	 */
	public String secUniCode = "";

	/**
	 * 行业代码
	 */
	public String industryCode = "";

	public StockInfoSM()
	{
	}

	public StockInfoSM(String stock_code, String stock_name, int market, String secUniCode, String industryCode)
	{
		this.stock_code = stock_code;
		this.stock_name = stock_name;
		this.market = market;
		this.secUniCode = secUniCode;
		this.industryCode = industryCode;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(_jce_double_precision_);
		_os.write(stock_code, 0);
		_os.write(stock_name, 1);
		// Market is tag 2 here but tag 4 in StockInfo, so the two structs do not share a wire
		// layout even for their common fields.
		_os.write(market, 2);
		if(null != secUniCode)
		{
			_os.write(secUniCode, 3);
		}
		if(null != industryCode)
		{
			_os.write(industryCode, 4);
		}
		_os.resumePrecision();
	}

	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		this.stock_code = _is.readString(0, true);
		this.stock_name = _is.readString(1, true);
		this.market = _is.read(this.market, 2, false);
		this.secUniCode = _is.readString(3, false);
		this.industryCode = _is.readString(4, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	public void display(StringBuilder _os, int _level)
	{
	}
}
