/*
 * Wraps a single array of shorts under tag 1, written only when the array is non-null and read
 * back through a one-element sample array.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HMarketTradePeriod extends JceStruct
{
	public short[] vTradePeriod = null;
	
	public HMarketTradePeriod()
	{
	}
	
	public HMarketTradePeriod(short[] vTradePeriod)
	{
		this.vTradePeriod = vTradePeriod;
	}
	
	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(_jce_double_precision_);
		
		if (vTradePeriod != null)
		{
			_os.write(vTradePeriod, 1);
		}
		
		_os.resumePrecision();
	}
	
	/**
	 * One-element sample array that makes read pick the short[] overload; its single element is
	 * zero and is shared across all instances.
	 */
	static short[] cache_vTradePeriod = new short[1];
	static
	{
		cache_vTradePeriod[0] = (short)0;
	}
	
	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		
		vTradePeriod = _is.read(cache_vTradePeriod, 1, false);
		
		_jce_double_precision_ = _is.readResumePrecision();
	}
	
	@Override
	public void display(StringBuilder _os, int _level)
	{
	}
}
