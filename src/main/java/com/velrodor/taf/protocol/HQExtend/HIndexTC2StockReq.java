/*
 * Requests technical indicators for one stock, carrying a header at tag 0, the stock id at tag 1
 * and a byte bitmap at tag 2. Every field is optional in the encoding: writeTo emits only the
 * non-null fields, and readFrom reads each tag with a false required flag.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 通过股票ID获取技术指标的请求包
 * 
 */
public final class HIndexTC2StockReq extends JceStruct
{
	/**
	 * Static prototypes shared across instances and passed to readStruct and readBytes. The bitmap
	 * prototype is a single zero byte.
	 */
	static HHeaderInfo cache_stHeader = new HHeaderInfo();
	static HStockID cache_stock = new HStockID();
	static byte[] cache_vBitmap;

	static
	{
		cache_vBitmap = new byte[1];
		cache_vBitmap[0] = (byte) 0;
	}

	public HHeaderInfo stHeader = null;
	public HStockID stock = null;
	public byte[] vBitmap = null;

	public HIndexTC2StockReq()
	{
	}

	public HIndexTC2StockReq(HHeaderInfo stHeader, HStockID stock, byte[] vBitmap)
	{
		this.stHeader = stHeader;
		this.stock = stock;
		this.vBitmap = vBitmap;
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
		vBitmap = _is.readBytes(cache_vBitmap, 2, false);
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
		if (null != vBitmap)
		{
			_os.writeBytes(vBitmap, 2);
		}
		_os.endWrite();
	}
}
