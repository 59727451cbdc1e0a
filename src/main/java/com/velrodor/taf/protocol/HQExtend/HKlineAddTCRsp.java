/*
 * Returns a stock id at tag 0 with two ints, iMatchType and iMatchDate, at tags 1 and 2. The stock
 * struct is skipped when null, while both ints are always written, so 0 is sent for any int that
 * was never set.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * K线添加TC的返回
 * 
 */
public final class HKlineAddTCRsp extends JceStruct
{
	/**
	 * Static prototype shared by all instances and passed to readStruct for tag 0.
	 */
	static HStockID cache_stock = new HStockID();

	public HStockID stock = null;
	public int iMatchType = 0;
	public int iMatchDate = 0;

	public HKlineAddTCRsp()
	{
	}
	public HKlineAddTCRsp(HStockID stock, int iMatchType, int iMatchDate)
	{
		this.stock=stock;
		this.iMatchType=iMatchType;
		this.iMatchDate=iMatchDate;
	}

	@Override
	public void display(StringBuilder sb, int l)
	{
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.beginRead();
		stock = _is.readStruct(cache_stock, 0, false);
		iMatchType = _is.readInt(iMatchType, 1, false);
		iMatchDate = _is.readInt(iMatchDate, 2, false);
		_jce_double_precision_ = _is.isDoublePrecision();
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.setDoublePrecision(_jce_double_precision_);
		if (null != stock)
		{
			_os.writeStruct(stock, 0);
		}
		_os.writeInt(iMatchType, 1);
		_os.writeInt(iMatchDate, 2);
		_os.endWrite();
	}
}
