/*
 * Requests an indicator list for a stock, with header, stock id and bitmap at tags 0 to 2,
 * followed by a date at tag 3 and a next-date flag at tag 4. The first three fields are written
 * only when non-null, while iDate and bNextDate are always written.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 指标类表请求包
 * 
 */
public final class HIndexTCReq extends JceStruct
{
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
	public int iDate = 0;
	/**
	 * Starts true, unlike bValid and bEnd elsewhere in this package, so a request built with the
	 * no-argument constructor sends true at tag 4.
	 */
	public boolean bNextDate = true;

	public HIndexTCReq()
	{
	}

	public HIndexTCReq(HHeaderInfo stHeader, HStockID stock, byte[] vBitmap, int iDate, boolean bNextDate)
	{
		this.stHeader = stHeader;
		this.stock = stock;
		this.vBitmap = vBitmap;
		this.iDate = iDate;
		this.bNextDate = bNextDate;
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
		iDate = _is.readInt(iDate, 3, false);
		bNextDate = _is.readBoolean(bNextDate, 4, false);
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
		_os.writeInt(iDate, 3);
		_os.writeBoolean(bNextDate, 4);
		_os.endWrite();
	}

}
