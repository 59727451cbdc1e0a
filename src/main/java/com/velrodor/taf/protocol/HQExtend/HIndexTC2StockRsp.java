/*
 * Returns indicator details as an array of HIndexStockInfo at JCE tag 1, written only when vData
 * is non-null.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 指定股票的指标详细
 * 
 */
public final class HIndexTC2StockRsp extends JceStruct
{
	/**
	 * Static one-element prototype shared by all instances and handed to readArray to decode tag
	 * 1.
	 */
	static HIndexStockInfo[] cache_vData = new HIndexStockInfo[] { new HIndexStockInfo() };

	public HIndexStockInfo[] vData = null;

	public HIndexTC2StockRsp()
	{
	}
	public HIndexTC2StockRsp(HIndexStockInfo[] vData)
	{
		this.vData=vData;
	}

	@Override
	public void display(StringBuilder sb, int l)
	{
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.beginRead();
		vData = _is.readArray(cache_vData, 1, false);
		_jce_double_precision_ = _is.isDoublePrecision();
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.setDoublePrecision(_jce_double_precision_);
		if (null != vData)
		{
			_os.writeArray(vData, 1);
		}
		_os.endWrite();
	}
}
