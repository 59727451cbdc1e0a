/*
 * Asks for period data between iStart and iEnd for the stocks in vStock. The three fields are
 * encoded as JCE tags 0, 1 and 2, and are read and written in that order.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 历史数据一段时间内的请求
 * 
 */
public final class HHisPeriodDataReq extends JceStruct
{
	/**
	 * One-element prototype passed to readArray at tag 2. It is static, so every instance shares
	 * it.
	 */
	static HStockInfo[] cache_vStock = new HStockInfo[] { new HStockInfo() };

	public int iStart = 0;
	public int iEnd = 0;
	public HStockInfo[] vStock = null;

	public HHisPeriodDataReq()
	{
	}

	public HHisPeriodDataReq(int iStart, int iEnd, HStockInfo[] vStock)
	{
		this.iStart = iStart;
		this.iEnd = iEnd;
		this.vStock = vStock;
	}

	@Override
	public void display(StringBuilder sb, int l)
	{
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.beginRead();
		iStart = _is.readInt(iStart, 0, false);
		iEnd = _is.readInt(iEnd, 1, false);
		vStock = _is.readArray(cache_vStock, 2, false);
		_jce_double_precision_ = _is.isDoublePrecision();
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.setDoublePrecision(_jce_double_precision_);
		_os.writeInt(iStart, 0);
		_os.writeInt(iEnd, 1);
		// A null vStock is omitted, so the array tag is absent from the output.
		if (null != vStock)
		{
			_os.writeArray(vStock, 2);
		}
		_os.endWrite();
	}

}
