/*
 * Encodes a header struct at tag 0 and a stock id at tag 1. Each is written only when non-null and
 * read back as an optional tag.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * K线添加TC的请求包
 * 
 */
public final class HKlineAddTCReq extends JceStruct
{
	/**
	 * Static prototypes shared across instances and passed to readStruct, so the two tags decode
	 * into HHeaderInfo and HStockID.
	 */
	static HHeaderInfo cache_stHeader = new HHeaderInfo();
	static HStockID cache_stock = new HStockID();

	public HHeaderInfo stHeader = null;
	public HStockID stock = null;

	public HKlineAddTCReq()
	{
	}

	@Override
	public void display(StringBuilder sb, int l)
	{
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.beginRead();
		stHeader = _is.readStruct(cache_stHeader, 0, false);
		stock = _is.readStruct(cache_stock, 1, false);
		_jce_double_precision_ = _is.isDoublePrecision();
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.setDoublePrecision(_jce_double_precision_);
		if (null != stHeader)
		{
			_os.writeStruct(stHeader, 0);
		}
		if (null != stock)
		{
			_os.writeStruct(stock, 1);
		}
		_os.endWrite();
	}

	/**
	 * Stores both references as given. A null argument means writeTo leaves that tag out.
	 */
	public HKlineAddTCReq(HHeaderInfo stHeader, HStockID stock)
	{
		this.stHeader=stHeader;
		this.stock=stock;
	}
}
