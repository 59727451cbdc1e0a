/*
 * Stock record carrying code, name, two doubles, market, two code strings, a stock type, a float
 * score and a delisting flag as tags 0 to 9. writeTo emits every tag unconditionally except 5 and
 * 6, which it skips when null. readFrom requires only the code and name and reads tags 2 to 9 as
 * optional.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StockInfo extends JceStruct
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
	 * 加速度
	 */
	public double accer = 0;

	/**
	 * 最新价格
	 */
	public double cur_price = 0;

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

	/**
	 * 股票类型
	 */
	public int stockType = 0;

	/**
	 * Written and read as a float at tag 8; the overload chosen by the field's type sets the
	 * encoded type, so changing it to double changes what peers receive.
	 */
	public float dist_score = 0;

	/**
	 * 该股票是否退市
	 */
	public boolean bDelist = false;

	public StockInfo()
	{
	}

	public StockInfo(String stock_code, String stock_name, double accer, double cur_price, int market, String secUniCode, String industryCode, int stockType, float dist_score, boolean bDelist)
	{
		this.stock_code = stock_code;
		this.stock_name = stock_name;
		this.accer = accer;
		this.cur_price = cur_price;
		this.market = market;
		this.secUniCode = secUniCode;
		this.industryCode = industryCode;
		this.stockType = stockType;
		this.dist_score = dist_score;
		this.bDelist = bDelist;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(_jce_double_precision_);
		_os.write(stock_code, 0);
		_os.write(stock_name, 1);
		_os.write(accer, 2);
		_os.write(cur_price, 3);
		_os.write(market, 4);
		if(null != secUniCode)
		{
			_os.write(secUniCode, 5);
		}
		if(null != industryCode)
		{
			_os.write(industryCode, 6);
		}
		_os.write(stockType, 7);
		_os.write(dist_score, 8);
		_os.write(bDelist, 9);
		_os.resumePrecision();
	}

	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		this.stock_code = _is.readString(0, true);
		this.stock_name = _is.readString(1, true);
		// Each optional primitive passes its current value as the fallback, so on a new instance a
		// missing tag leaves 0 or false.
		this.accer = _is.read(this.accer, 2, false);
		this.cur_price = _is.read(this.cur_price, 3, false);
		this.market = _is.read(this.market, 4, false);
		this.secUniCode = _is.readString(5, false);
		this.industryCode = _is.readString(6, false);
		this.stockType = _is.read(this.stockType, 7, false);
		this.dist_score = _is.read(this.dist_score, 8, false);
		this.bDelist = _is.read(this.bDelist, 9, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	public void display(StringBuilder _os, int _level)
	{
	}
}
