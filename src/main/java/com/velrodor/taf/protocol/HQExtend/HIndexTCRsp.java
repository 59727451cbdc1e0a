/*
 * Returns indicator list entries as an HIndexStockInfo array at tag 1, the same layout as
 * HIndexTC2StockRsp. Tag 0 is not used.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 指标类表回包
 * 
 */
public final class HIndexTCRsp extends JceStruct
{
	/**
	 * Static one-element prototype shared by all instances for decoding the tag-1 array.
	 */
	static HIndexStockInfo[] cache_vData = new HIndexStockInfo[] { new HIndexStockInfo() };

	public HIndexStockInfo[] vData = null;

	public HIndexTCRsp()
	{
	}
	public HIndexTCRsp(HIndexStockInfo[] vData)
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
