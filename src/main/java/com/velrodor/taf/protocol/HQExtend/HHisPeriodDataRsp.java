/*
 * Holds the period records returned for a request as a single JCE array of HHisPeriodData at tag
 * 1. Tag 0 is never written or read.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 历史数据一段时间内的回包
 * 
 */
public final class HHisPeriodDataRsp extends JceStruct
{
	/**
	 * Static one-element prototype shared by all instances and given to readArray to decode the
	 * tag-1 array.
	 */
	static HHisPeriodData[] cache_vData = new HHisPeriodData[] { new HHisPeriodData() };

	public HHisPeriodData[] vData = null;

	public HHisPeriodDataRsp()
	{
	}
	public HHisPeriodDataRsp(HHisPeriodData[] vData)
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
