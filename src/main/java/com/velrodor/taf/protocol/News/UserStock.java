/*
 * List of SelfStockInfo entries plus a long timestamp, written unconditionally as tags 0 and 1,
 * both required on read.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UserStock extends JceStruct
{
	public SelfStockInfo stockList[] = null;
	public long timeStamp = 0;

	public UserStock()
	{
	}

	public UserStock(SelfStockInfo[] stockList, long timeStamp)
	{
		this.stockList = stockList;
		this.timeStamp = timeStamp;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(_jce_double_precision_);
		_os.write(stockList, 0);
		_os.write(timeStamp, 1);
		_os.resumePrecision();
	}

	/**
	 * One-element prototype array; its element, set in the static block, tells readFrom to decode
	 * tag 0 as SelfStockInfo structs.
	 */
	static SelfStockInfo cache_stockList[] = new SelfStockInfo[1];
	static
	{
		cache_stockList[0] = new SelfStockInfo();
	}

	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		this.stockList = _is.read(cache_stockList, 0, true);
		this.timeStamp = _is.read(this.timeStamp, 1, true);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	public void display(StringBuilder _os, int _level)
	{
	}
}
