/*
 * Encodes an indicator-data query at tags 0 through 7: a header struct, a stock id, type, start,
 * size, a date range and a byte bitmap. The structs and the bitmap are written only when non-null,
 * while the five int fields are always written, so a receiver sees 0 for any int the caller left
 * unset. readFrom restores all eight tags with the same numbering.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 指标数据请求包
 * 
 */
public final class HIndexDataReq extends JceStruct
{
	/**
	 * Static prototypes shared across instances and supplied to readStruct and readBytes at tags
	 * 0, 1 and 7.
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
	public int iType = 0;
	public int iStart = 0;
	public int iSize = 0;
	public int iStartDate = 0;
	public int iEndDate = 0;
	public byte[] vBitmap = null;

	public HIndexDataReq()
	{
	}

	public HIndexDataReq(HHeaderInfo stHeader, HStockID stock, int iType, int iStart, int iSize, int iStartDate, int iEndDate, byte[] vBitmap)
	{
		this.stHeader = stHeader;
		this.stock = stock;
		this.iType = iType;
		this.iStart = iStart;
		this.iSize = iSize;
		this.iStartDate = iStartDate;
		this.iEndDate = iEndDate;
		this.vBitmap = vBitmap;
	}

	@Override
	public void display(StringBuilder sb, int l)
	{
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		// The two struct reads at tags 0 and 1 come first, matching the order in which writeTo
		// emits them.
		_is.beginRead();
		stHeader = _is.readStruct(cache_stHeader, 0, false);
		stock = _is.readStruct(cache_stock, 1, false);
		iType = _is.readInt(iType, 2, false);
		iStart = _is.readInt(iStart, 3, false);
		iSize = _is.readInt(iSize, 4, false);
		iStartDate = _is.readInt(iStartDate, 5, false);
		iEndDate = _is.readInt(iEndDate, 6, false);
		vBitmap = _is.readBytes(cache_vBitmap, 7, false);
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
		_os.writeInt(iType, 2);
		_os.writeInt(iStart, 3);
		_os.writeInt(iSize, 4);
		_os.writeInt(iStartDate, 5);
		_os.writeInt(iEndDate, 6);
		if (null != vBitmap)
		{
			_os.writeBytes(vBitmap, 7);
		}
		_os.endWrite();
	}
}
