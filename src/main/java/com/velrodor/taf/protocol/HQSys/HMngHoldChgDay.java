/*
 * Holds an int date under tag 1 and an array of HMngHoldChgInfo entries under tag 2, each entry
 * serialized by its own writeTo and readFrom. The array is skipped on write when null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HMngHoldChgDay extends JceStruct
{
	public int iDate = 0;
	public HMngHoldChgInfo[] vList = null;
	
	public HMngHoldChgDay()
	{
	}
	
	public HMngHoldChgDay(int iDate, HMngHoldChgInfo[] vList)
	{
		this.iDate = iDate;
		this.vList = vList;
	}
	
	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.savePrecision(_jce_double_precision_);
		
		_os.write(iDate, 1);
		
		if (vList != null)
		{
			_os.write(vList, 2);
		}
		
		_os.resumePrecision();
	}
	
	/**
	 * Static one-element sample so read returns an HMngHoldChgInfo[]; all instances share the same
	 * sample entry.
	 */
	static HMngHoldChgInfo[] cache_vList = new HMngHoldChgInfo[1];
	static
	{
		cache_vList[0] = new HMngHoldChgInfo();
	}
	
	@Override
	public void readFrom(JceInputStream _is)
	{
		_is.saveResetPrecision();
		
		iDate = _is.read(iDate, 1, false);
		vList = _is.read(cache_vList, 2, false);
		
		_jce_double_precision_ = _is.readResumePrecision();
	}
	
	@Override
	public void display(StringBuilder _os, int _level)
	{
	}
}
